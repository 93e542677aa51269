/*
 * Builds the JSON body for sending a message: parent, child and centre ids, the importante value
 * and the message text, plus the "comun" object from CommonParams. The constructor stores all five
 * values but passes only the three ids to generarFirma; getHttpEntity writes every field into a
 * UTF-8 string entity.
 */
package com.dallanex.android.model.ws_params;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageParams extends CommonParams {

    private static final String TAG = "SendMessageParams";

    private String mIdPadre;
    private String mIdHijo;
    private String mIdCentro;
    private String mImportante;
    private String mMensaje;

    public SendMessageParams(Context context, String idPadre, String idHijo, String idCentro, String importante, String msg) {
        super(context);
        mIdPadre = idPadre;
        mIdHijo = idHijo;
        mIdCentro = idCentro;
        mImportante = importante;
        mMensaje = msg;
        // importante and the message text are sent in the body but are not passed to generarFirma.
        generarFirma(idPadre, idHijo, idCentro);
    }

    public HttpEntity getHttpEntity() {
        JSONObject json = new JSONObject();

        try {
            json.put("comun", super.getComunRequestObject());
            json.put("idpadre", mIdPadre);
            json.put("idhijo", mIdHijo);
            json.put("idcentro", mIdCentro);
            json.put("importante", mImportante);
            json.put("mensaje", mMensaje);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        String _json = json.toString();

        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(_json, "utf-8");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            try {
                // Falls back to the default charset; if that constructor also throws, null is
                // returned.
                stringEntity = new StringEntity(_json);
            } catch (UnsupportedEncodingException ignored) {
            }
        }

        return stringEntity;
    }

}
