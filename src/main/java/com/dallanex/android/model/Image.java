/*
 * Wraps a single path string, which the constructor stores unchanged through setPath.
 */
package com.dallanex.android.model;

public class Image {
    private String mPath;

    public Image(String path) {
        setPath(path);
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

}
