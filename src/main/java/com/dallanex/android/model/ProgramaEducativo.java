/*
 * Holds four string fields read from one JSON object; each absent key is stored as "", and present
 * values are kept unchanged.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramaEducativo {

    private String mTitulo;
    private String mAulas;
    private String mFichero;
    private String mFecha;

    /**
     * Reads keys in field order. has() guards only against absence, so a getString failure on a
     * present key throws JSONException and no object is built.
     */
    public ProgramaEducativo(JSONObject programaObj) throws JSONException {

        setTitulo(programaObj.has("titulo")?programaObj.getString("titulo"):"");
        // aulas is kept as one string; nothing here splits it into separate values.
        setAulas(programaObj.has("aulas")?programaObj.getString("aulas"):"");
        setFichero(programaObj.has("fichero")?programaObj.getString("fichero"):"");
        setFecha(programaObj.has("fecha")?programaObj.getString("fecha"):"");
    }

    public String getTitulo() {
        return mTitulo;
    }

    public void setTitulo(String mTitulo) {
        this.mTitulo = mTitulo;
    }

    public String getAulas() {
        return mAulas;
    }

    public void setAulas(String mAulas) {
        this.mAulas = mAulas;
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
