/*
 * Builds a signed request body for mIdPadre, mIdHijo and mIdCentro, with an optional mFecha. The
 * constructor signs only mIdPadre and mIdHijo. getHttpEntity adds all present fields beside
 * "comun" and returns the UTF-8 text as a StringEntity.
 */
package com.dallanex.android.model.ws_params;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Clase que construye el objeto JSON para el WS <b>Ficha</b>
 * 
 * 
 */
public class FichaParams extends CommonParams {

    private static final String TAG = "FichaParams";
    private String mIdPadre, mIdHijo, mFecha, mIdCentro;

    /**
     * @param mFecha
     *            opcional; si es null no se env&iacute;a
     */
    public FichaParams(Context context, String mIdPadre, String mIdHijo, String mIdCentro, String mFecha) {
        super(context);
        this.mIdPadre = mIdPadre;
        this.mIdHijo = mIdHijo;
        this.mFecha = mFecha;
        this.mIdCentro = mIdCentro;
        // mIdCentro and mFecha are not part of firma, so changing the date or the centre gives the
        // same signature for the same parent and child ids.
        super.generarFirma(new String[] { mIdPadre, mIdHijo });
    }

    public HttpEntity getHttpEntity() {

        // Objeto JSON raiz
        JSONObject jsonParams = new JSONObject();

        try {
            // Objeto JSON comun
            jsonParams.put("comun", super.getComunRequestObject());

            jsonParams.put("idpadre", mIdPadre);
            jsonParams.put("idhijo", mIdHijo);
            jsonParams.put("idcentro", mIdCentro);
            // Only a non-null fecha is added. An empty string is still sent as an empty value,
            // because the check tests for null alone.
            if (mFecha != null)
                jsonParams.put("fecha", mFecha);

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        String stringJSON = jsonParams.toString();

        // Empleo UTF-8
        StringEntity jsonEntity = null;
        try {
            jsonEntity = new StringEntity(stringJSON, "utf-8");
        } catch (java.nio.charset.UnsupportedCharsetException e1) {
            try {
                jsonEntity = new StringEntity(stringJSON);
            } catch (UnsupportedEncodingException e) {
                jsonEntity = null;
            }
        }
        return jsonEntity;
    }

}
