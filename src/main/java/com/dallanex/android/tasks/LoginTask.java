/*
 * Signs a user in. doInBackground posts the params' JSON entity, with fixed Basic credentials, to
 * the base URL plus the login path. parseLoginResult then turns a 200 reply into a LoginResult by
 * copying the common block and the profile fields. Any other status, and any I/O, protocol or JSON
 * error, is logged and becomes null, which onPostExecute passes to the listener on the UI thread.
 * Each run builds its own client and shuts its connection manager down in finally, so runs share
 * no connection.
 */
package com.dallanex.android.tasks;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.dallanex.android.model.ws_params.LoginParams;
import com.dallanex.android.model.ws_result.CommonResult;
import com.dallanex.android.model.ws_result.LoginResult;
import com.dallanex.android.util.Constants;
import com.dallanex.android.util.HttpsClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the e-mail and password as JSON to the login endpoint on a background thread, then hands
 * the profile to the listener on the UI thread. On any failure the listener gets null.
 */
public class LoginTask extends AsyncTask<LoginParams, Integer, LoginResult> {

	private static final String TAG = "LoginTask";

	/**
	 * Prefix to which the login path is appended as is, with no separator added.
	 */
	private String mBaseUrl;

	private LoginCallback mListener;

	public interface LoginCallback {
		public void onLoginResult (LoginResult result);
	}

	public LoginTask (String baseUrl, LoginCallback listener) {
		mBaseUrl = baseUrl;
		mListener = listener;
	}

	@Override
	protected LoginResult doInBackground(LoginParams... params) {
		// Only the first params element is read; callers must pass at least one, since an empty
		// call fails here before any request is made.
		LoginParams param = params[0];
		String url = mBaseUrl + Constants.K_URL_LOGIN;

		HttpsClient httpsClient = new HttpsClient();
		DefaultHttpClient httpClient = httpsClient.createHttpClient();
		try {
			HttpPost post = new HttpPost(url);

			String user = Constants.K_AUTH_NAME;
			String password = Constants.K_AUTH_PASS;
			// The token is Base64 of "user:password"; NO_WRAP keeps it on one line so the header
			// value has no line break.
			String auth = Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP);

			post.setHeader ("Authorization", "Basic " + auth);
			post.setEntity (param.getHttpEntity());
			post.setHeader ("Content-Type", "application/json");

			HttpResponse httpResponse = httpClient.execute(post);

			StatusLine status = httpResponse.getStatusLine();
			if (status.getStatusCode() == HttpStatus.SC_OK) {
				ByteArrayOutputStream ostream = new ByteArrayOutputStream();
				httpResponse.getEntity().writeTo(ostream);
				ostream.close();

				return parseLoginResult(new JSONObject(ostream.toString()));
			} else {
				// Closing the body stream frees the connection. The IOException thrown next is
				// caught below, so a non-200 reply ends in null just like a network failure.
				httpResponse.getEntity().getContent().close();
				throw new IOException(status.getReasonPhrase());
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			// Runs on every path, including the successful return, which is safe only because the
			// body has already been copied into ostream by then.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * LoginResult has no JSON constructor: the common block and the profile are copied through
	 * its setters.
	 */
	private LoginResult parseLoginResult(JSONObject json) throws JSONException {
		// getJSONObject throws when "comun" is missing or is not an object, which turns the whole
		// login into null.
		CommonResult comun = new CommonResult(json.getJSONObject("comun"));
		LoginResult result = new LoginResult();
		result.setCodigoRespuesta(comun.getCodigoRespuesta());
		result.setTextoRespuesta(comun.getTextoRespuesta());
		result.setFirma(comun.getFirma());
		result.setIdioma(comun.getIdioma());
		result.setUsuario(comun.getUsuario());
		result.setSesion(comun.getSesion());

		// optString with a null fallback leaves absent keys null rather than empty strings.
		result.setId_padre(json.optString("id_padre", null));
		result.setId_centro(json.optString("id_centro", null));
		result.setNombre(json.optString("nombre", null));
		result.setEmail(json.optString("email", null));
		result.setHijos(json.optString("hijos", null));
		result.setHistorico(json.optString("historico", null));
		result.setHistoricoCentro(json.optString("historico_centro", null));
		result.setNoticias(json.optString("noticias", null));
		result.setConfiguracion(json.optString("configuracion", null));
		result.setNombre_tutor(json.optString("nombre_tutor", null));
		result.setEmail_tutor(json.optString("email_tutor", null));
		result.setCarpeta(json.optString("carpeta", null));
		result.setTw(json.optString("tw", null));
		result.setFb(json.optString("fb", null));
		result.setBlog(json.optString("blog", null));
		// optInt yields 0 when "horarios" is absent or not a number, so {"horarios":"x"} gives 0.
		result.setEnabledSchedule(json.optInt("horarios"));
		return result;
	}

	@Override
	protected void onPostExecute(LoginResult result) {
		super.onPostExecute(result);
		mListener.onLoginResult(result);
	}

}
