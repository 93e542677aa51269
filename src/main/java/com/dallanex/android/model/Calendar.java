package com.dallanex.android.model;

/**
 * One row of the calendar screen: a title and its value. CalendarResult builds the rows from the
 * keys of the first "calendario" object; open fields hold free text, the others a date or a file.
 */
public class Calendar {

    private String mTitle;
    private String mValue;
    private boolean mOpenField;

    public Calendar() {
        mTitle = "";
        mValue = "";
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    public boolean isOpenField() {
        return mOpenField;
    }

    public void setOpenField(boolean mOpenField) {
        this.mOpenField = mOpenField;
    }
}
