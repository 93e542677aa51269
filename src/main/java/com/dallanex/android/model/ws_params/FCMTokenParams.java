/*
 * Builds the body of a call that registers or removes the device's token, depending on mAccion. It
 * carries mIdPadre, mId_centro, mToken, mAccion and the device string beside the shared "comun"
 * block. Only mToken goes into the signature, so the other four fields travel without being
 * covered by firma.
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
 * <p> Clase que construye el objeto JSON para el WS <b>Alta y baja del token FCM del dispositivo</b>
 * 
 * 
 */
public class FCMTokenParams extends CommonParams {

	private static final String TAG = "FCMTokenParams";
	/**
	 * These are the intended values of mAccion, but the constructor accepts any string and sends
	 * it unchanged under "accion".
	 */
	public static final String REGISTER_ACTION = "alta";
	public static final String REMOVE_ACTION = "baja";
	private String mIdPadre, mId_centro, mToken, mAccion;

	public FCMTokenParams(Context context, String mIdPadre, String mId_centro, String mToken, String mAccion) {
		super(context);
		this.mIdPadre = mIdPadre;
		this.mId_centro = mId_centro;
		this.mToken = mToken;
		this.mAccion = mAccion;
		// The single-element array becomes the varargs list, so the signed text ends with the
		// token followed by the fixed suffix.
		super.generarFirma(new String[] { mToken });
	}

	public HttpEntity getHttpEntity() {

		// Objeto JSON raiz
		JSONObject jsonParams = new JSONObject();

		try {
			// Objeto JSON comun
			jsonParams.put("comun", super.getComunRequestObject());

			jsonParams.put("idpadre", mIdPadre);
			jsonParams.put("idcentro", mId_centro);
			jsonParams.put("token", mToken);
			jsonParams.put("accion", mAccion);
			// device repeats navegador, which the "comun" block also carries.
			jsonParams.put("device", getNavegador());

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
