/*
 * Builds the signed JSON body that carries a single email value beside the shared "comun" block.
 * The constructor signs the email, and getHttpEntity reads the current field when it builds the
 * body.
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
 * <p> Clase que construye el objeto JSON para el WS <b>Olvido de Password</b>
 * 
 * 
 */
public class ForgotPasswordParams extends CommonParams {

	private static final String TAG = "ForgotPasswordParams";
	/**
	 * This field is package-private, so classes in ws_params can read or replace it directly.
	 */
	String email;

	public ForgotPasswordParams(Context context, String email) {
		super(context);
		this.email = email;
		super.generarFirma(new String[] { email });
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Changes the email sent by getHttpEntity but not firma, which was computed from the
	 * constructor's email. The two no longer match unless generarFirma is called again with the
	 * new value.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	public HttpEntity getHttpEntity() {

		// Objeto JSON raiz
		JSONObject jsonParams = new JSONObject();

		try {
			// Objeto JSON comun
			jsonParams.put("comun", super.getComunRequestObject());

			jsonParams.put("email", email);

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
