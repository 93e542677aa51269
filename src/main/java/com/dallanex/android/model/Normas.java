/*
 * Holds a text and a file name from one JSON object, and deletes three specific code points from
 * the text.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Normas {

    private String mTexto;

    private String mFichero;

    public Normas(JSONObject normasObject) throws JSONException {

        setTexto(normasObject.has("texto")?normasObject.getString("texto"):"");
        setFichero(normasObject.has("fichero")?normasObject.getString("fichero"):"");
    }

    public String getTexto() {
        return mTexto;
    }

    public void setTexto(String mTexto) {
        mTexto = mTexto.replaceAll("\\u0094","");
        mTexto = mTexto.replaceAll("\\u0093","");
        mTexto = mTexto.replaceAll("\\u0085","");
        this.mTexto = mTexto;
    }

    public String getFichero() {
        return mFichero;
    }

    public void setFichero(String mFichero) {
        this.mFichero = mFichero;
    }
}
