/*
 * Holds four string fields read from one JSON object; each absent key is stored as an empty
 * string.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Impresos {

    private String mFechastr;

    private String mTitulo;

    private String mFichero;

    /**
     * Kept separately from mFechastr; neither value is derived from or checked against the other.
     */
    private String mFecha;

    /**
     * Keys are read in the same order as the fields.
     */
    public Impresos(JSONObject impresosObj) throws JSONException {
        // has() only guards against the key being absent; a present key that getString cannot
        // return still throws JSONException and stops construction.
        setFechastr(impresosObj.has("fechastr")?impresosObj.getString("fechastr"):"");
        setTitulo(impresosObj.has("titulo")?impresosObj.getString("titulo"):"");
        setFichero(impresosObj.has("fichero")?impresosObj.getString("fichero"):"");
        setFecha(impresosObj.has("fecha")?impresosObj.getString("fecha"):"");
    }

    public String getFechastr() {
        return mFechastr;
    }

    public void setFechastr(String mFechastr) {
        this.mFechastr = mFechastr;
    }

    public String getTitulo() {
        return mTitulo;
    }

    public void setTitulo(String mTitulo) {
        this.mTitulo = mTitulo;
    }

    public String getFichero() {
        return mFichero;
    }

    public void setFichero(String mFichero) {
        this.mFichero = mFichero;
    }

    public String getFecha() {
        return mFecha;
    }

    public void setFecha(String mFecha) {
        this.mFecha = mFecha;
    }
}
