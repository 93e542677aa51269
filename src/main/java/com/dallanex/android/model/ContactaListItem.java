package com.dallanex.android.model;

/**
 * One row of the contact screen: a title and its value. ContactaActivity builds the rows from
 * the centre's Contacta data.
 */
public class ContactaListItem {

    private String mTitle;
    private String mValue;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }
}
