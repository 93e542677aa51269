/*
 * Holds one entry built from a JSON object with four string values, each read only when its key is
 * present and otherwise set to "".
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Comida {

    /**
     * mFechastr and mFecha come from separate keys and are never derived from each other, so
     * either can be empty while the other is set.
     */
    private String mFechastr;
    private String mTexto;
    private String mFichero;
    private String mFecha;

    public Comida(JSONObject jsonObject) throws JSONException {

        setFechastr(jsonObject.has("fechastr") ? jsonObject.getString("fechastr") : "");
        setTexto(jsonObject.has("texto") ? jsonObject.getString("texto") : "");
        setFichero(jsonObject.has("fichero") ? jsonObject.getString("fichero") : "");
        setFecha(jsonObject.has("fecha") ? jsonObject.getString("fecha") : "");

    }

    public String getFechastr() {
        return mFechastr;
    }

    public void setFechastr(String fechastr) {
        this.mFechastr = fechastr;
    }

    public String getTexto() {
        return mTexto;
    }

    public void setTexto(String texto) {
        this.mTexto = texto;
    }

    public String getFichero() {
        return mFichero;
    }

    public void setFichero(String fichero) {
        this.mFichero = fichero;
    }

    public String getFecha() {
        return mFecha;
    }

    public void setFecha(String fecha) {
        this.mFecha = fecha;
    }
}
