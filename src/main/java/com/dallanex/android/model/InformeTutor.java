/*
 * Holds one JSON object as ten string fields. Each is filled in the constructor from the key of
 * the same name, or set to an empty string when that key is absent. Nothing is parsed further, so
 * ids and mLeido stay text. The date is the one value whose key name differs from its field.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class InformeTutor {

    private String mId_centro;

    private String mId_hijo;

    private String mId_profe;

    private String mTitulo;

    private String mNombre_original;

    private String mFecha;

    private String mTexto;

    private String mFichero;

    private String mId_informe;

    /**
     * Raw string from the "leido" key; no conversion to a boolean is done here.
     */
    private String mLeido;

    /**
     * Reads id_informe first, then the rest in field order. The order has no effect, because each
     * setter only stores its value. A JSONException from getString on any present key stops
     * construction.
     */
    public InformeTutor(JSONObject informeObj) throws JSONException {
        setId_informe(informeObj.has("id_informe")?informeObj.getString("id_informe"):"");
        setId_centro(informeObj.has("id_centro")?informeObj.getString("id_centro"):"");
        setId_hijo(informeObj.has("id_hijo")?informeObj.getString("id_hijo"):"");
        setId_profe(informeObj.has("id_profe")?informeObj.getString("id_profe"):"");
        setTitulo(informeObj.has("titulo")?informeObj.getString("titulo"):"");
        setNombre_original(informeObj.has("nombre_original")?informeObj.getString("nombre_original"):"");
        // mFecha is filled from the "fecha_format" key, not from a key named "fecha". A payload
        // that sends only "fecha" leaves this field as "".
        setFecha(informeObj.has("fecha_format")?informeObj.getString("fecha_format"):"");
        setTexto(informeObj.has("texto")?informeObj.getString("texto"):"");
        setFichero(informeObj.has("fichero")?informeObj.getString("fichero"):"");
        setLeido(informeObj.has("leido")?informeObj.getString("leido"):"");
    }

    public String getId_centro() {
        return mId_centro;
    }

    public void setId_centro(String mId_centro) {
        this.mId_centro = mId_centro;
    }

    public String getId_hijo() {
        return mId_hijo;
    }

    public void setId_hijo(String mId_hijo) {
        this.mId_hijo = mId_hijo;
    }

    public String getId_profe() {
        return mId_profe;
    }

    public void setId_profe(String mId_profe) {
        this.mId_profe = mId_profe;
    }

    public String getTitulo() {
        return mTitulo;
    }

    public void setTitulo(String mTitulo) {
        this.mTitulo = mTitulo;
    }

    public String getNombre_original() {
        return mNombre_original;
    }

    public void setNombre_original(String mNombre_original) {
        this.mNombre_original = mNombre_original;
    }

    public String getFecha() {
        return mFecha;
    }

    public void setFecha(String mFecha) {
        this.mFecha = mFecha;
    }

    public String getTexto() {
        return mTexto;
    }

    public void setTexto(String mTexto) {
        this.mTexto = mTexto;
    }

    public String getFichero() {
        return mFichero;
    }

    public void setFichero(String mFichero) {
        this.mFichero = mFichero;
    }

    public String getId_informe() {
        return mId_informe;
    }

    public void setId_informe(String mId_informe) {
        this.mId_informe = mId_informe;
    }

    public String getLeido() {
        return mLeido;
    }

    public void setLeido(String mLeido) {
        this.mLeido = mLeido;
    }
}
