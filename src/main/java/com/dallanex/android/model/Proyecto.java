/*
 * Holds a text and a file name from one JSON object. Three code points are removed from the text,
 * and the file name is Unicode-normalized.
 */
package com.dallanex.android.model;

import java.text.Normalizer;

import org.json.JSONException;
import org.json.JSONObject;

public class Proyecto {
    private String mTexto;

    private String mFichero;

    public Proyecto(JSONObject proyectoObject) throws JSONException {

        setTexto(proyectoObject.has("texto")?proyectoObject.getString("texto"):"");
        setFichero(proyectoObject.has("fichero")?proyectoObject.getString("fichero"):"");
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

    /**
     * NFKD splits composed characters, so "é" becomes "e" followed by a combining accent.
     * Compatibility forms are replaced by their plain equivalents.
     */
    public void setFichero(String mFichero) {
        this.mFichero = Normalizer.normalize(mFichero,Normalizer.Form.NFKD);
    }
}
