/*
 * Produces the JSON request body for a folder and centre id, prefixed by the shared "comun" object
 * that CommonParams supplies. Values are captured and passed to generarFirma at construction;
 * getHttpEntity reads them back to build the entity.
 */
package com.dallanex.android.model.ws_params;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticiasParams extends CommonParams {

    private static final String TAG = "NoticiasParams";
    private String mCarpeta;
    private String mId_centro;


    public NoticiasParams(Context context, String carpeta, String idCentro) {
        super(context);
        mCarpeta = carpeta;
        mId_centro = idCentro;
        // Order here is idCentro, carpeta, not the order the constructor receives them.
        generarFirma(idCentro, carpeta);
    }

    public HttpEntity getHttpEntity() {
        JSONObject json = new JSONObject();

        try {
            json.put("comun", super.getComunRequestObject());
            json.put("carpeta", mCarpeta);
            json.put("idcentro", mId_centro);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        String _json = json.toString();

        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(_json, "utf-8");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            // Fallback when the "utf-8" charset name is rejected; a second failure leaves
            // stringEntity null for the caller.
            try {
                stringEntity = new StringEntity(_json);
            } catch (UnsupportedEncodingException ignored) {
            }
        }

        return stringEntity;
    }

}
