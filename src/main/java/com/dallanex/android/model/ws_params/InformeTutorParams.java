/*
 * Assembles the JSON body for a request keyed by parent id, child id and folder, wrapped with the
 * shared "comun" object from CommonParams. The constructor stores the three values and hands the
 * two ids to generarFirma before getHttpEntity serialises everything.
 */
package com.dallanex.android.model.ws_params;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class InformeTutorParams extends CommonParams {

    private static final String TAG = "InformeTutorParams";

    private String mIdPadre;
    private String mIdHijo;
    private String mCarpeta;


    public InformeTutorParams(Context context, String idPadre, String idHijo, String carpeta) {
        super(context);
        mIdPadre = idPadre;
        mIdHijo = idHijo;
        mCarpeta = carpeta;
        // carpeta is sent in the body but is not passed to generarFirma.
        generarFirma(idPadre, idHijo);
    }

    public HttpEntity getHttpEntity() {
        JSONObject json = new JSONObject();

        try {
            json.put("comun", super.getComunRequestObject());
            json.put("idpadre", mIdPadre);
            json.put("idhijo", mIdHijo);
            json.put("carpeta", mCarpeta);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        String _json = json.toString();

        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(_json, "utf-8");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            try {
                // Retry with the library's default charset if "utf-8" is rejected; if that also
                // fails the method returns null.
                stringEntity = new StringEntity(_json);
            } catch (UnsupportedEncodingException ignored) {
            }
        }

        return stringEntity;
    }

}
