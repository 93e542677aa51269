package com.dallanex.android.model;

import java.io.Serializable;

/**
 * One detail row of an activity: a title and its value. The rows travel to the detail screens
 * inside ItemDetailsWrapper, so this class must stay Serializable.
 */
public class ActivInteriorListItem implements Serializable {

    private static final long serialVersionUID = 1L;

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
