/*
 * Holds three strings read once from a JSON object; the setters can replace them afterwards.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Latest blog entry shown on the home card. The date is dd/MM/yyyy. A missing key gives "".
 */
public class Blog {

    private String mTitulo;
    private String mFecha;
    private String mUrl;

    public Blog(JSONObject blogObject) throws JSONException {

        // Each key is checked with has first, so only a key that is present reaches getString,
        // which can still throw.
        setTitulo(blogObject.has("titulo")?blogObject.getString("titulo"):"");
        setFecha(blogObject.has("fecha")?blogObject.getString("fecha"):"");
        setUrl(blogObject.has("url")?blogObject.getString("url"):"");
    }

    public String getTitulo() {
        return mTitulo;
    }

    public void setTitulo(String mTitulo) {
        this.mTitulo = mTitulo;
    }

    public String getFecha() {
        return mFecha;
    }

    public void setFecha(String mFecha) {
        this.mFecha = mFecha;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
