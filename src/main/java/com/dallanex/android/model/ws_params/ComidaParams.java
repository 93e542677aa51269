/*
 * Turns mCarpeta and mId_centro into a signed JSON entity. The constructor signs mId_centro
 * followed by mCarpeta through CommonParams. getHttpEntity assembles "comun", "carpeta" and
 * "idcentro", so the shared session and language appear in the body at their values at send time.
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
 * <p> Clase que construye el objeto JSON para el WS <b>Comidas</b>
 * 
 * 
 */
public class ComidaParams extends CommonParams {

    private static final String TAG = "ComidaParams";
    private String mCarpeta;
    private String mId_centro;

    public ComidaParams(Context context, String mCarpeta, String mId_centro) {
        super(context);
        this.mCarpeta = mCarpeta;
        this.mId_centro = mId_centro;
        // Because firma is computed here, replacing a static value such as the session afterwards
        // leaves this object's signature at the earlier value.
        super.generarFirma(new String[] { mId_centro, mCarpeta });
    }

    public HttpEntity getHttpEntity() {

        // Objeto JSON raiz
        JSONObject jsonParams = new JSONObject();

        try {
            // Objeto JSON comun
            jsonParams.put("comun", super.getComunRequestObject());

            jsonParams.put("carpeta", mCarpeta);
            jsonParams.put("idcentro", mId_centro);

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        String stringJSON = jsonParams.toString();

        // Empleo UTF-8
        StringEntity jsonEntity = null;
        try {
            // The charset name comes from a literal rather than CommonParams.CHARSET, but both are
            // "utf-8". If this and the fallback both fail, null is returned.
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
