/*
 * Sends one authenticated POST for the school forms and wraps the JSON of a 200 reply in an
 * ImpresosResult. The request and parsing happen in doInBackground on a worker thread, with a
 * client built for this run and shut down in finally. Any caught failure becomes null.
 * onPostExecute, on the UI thread, passes that value to the listener held since construction.
 */
package com.dallanex.android.tasks;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.dallanex.android.model.ws_params.ImpresosParams;
import com.dallanex.android.model.ws_result.ImpresosResult;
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
 * Fetches the school forms by posting the params as JSON. The parsed result, or
 * null on failure, is delivered to the listener on the UI thread.
 */
public class ImpresosTask extends AsyncTask<ImpresosParams, Integer, ImpresosResult> {

	private static final String TAG = "ImpresosAsyncTask";

	private String mBaseUrl;

	private ImpresosCallback mListener;

	public interface ImpresosCallback {
		public void onImpresosResult(ImpresosResult result);
	}

	/**
	 * Neither argument is checked. A null listener fails only later, in onPostExecute on the UI
	 * thread, and a null base URL is simply joined as the text "null".
	 */
	public ImpresosTask(String baseUrl, ImpresosCallback listener) {
		mBaseUrl = baseUrl;
		mListener = listener;
	}

	@Override
	protected ImpresosResult doInBackground(ImpresosParams... params) {
		// Only params[0] is read.
		ImpresosParams param = params[0];

		// The path is joined by plain concatenation, so mBaseUrl and the constant must together
		// form a valid address without an added slash.
		String url = mBaseUrl + Constants.K_URL_SCHOOL_PAPERS;

		HttpsClient httpsClient = new HttpsClient();
		DefaultHttpClient httpClient = httpsClient.createHttpClient();
		try {
			HttpPost post = new HttpPost(url);

			String user = Constants.K_AUTH_NAME;
			String password = Constants.K_AUTH_PASS;
			// NO_WRAP keeps the Basic token on one line.
			String auth = Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP);

			post.setHeader("Authorization", "Basic " + auth);
			post.setEntity(param.getHttpEntity());
			post.setHeader("Content-Type", "application/json");

			HttpResponse httpResponse = httpClient.execute(post);

			StatusLine status = httpResponse.getStatusLine();
			// Only 200 counts as success.
			if (status.getStatusCode() == HttpStatus.SC_OK) {
				ByteArrayOutputStream ostream = new ByteArrayOutputStream();
				httpResponse.getEntity().writeTo(ostream);
				ostream.close();

				// toString decodes the bytes with the platform's default charset, which on Android
				// is UTF-8.
				String json = ostream.toString();

				return new ImpresosResult(new JSONObject(json));
			} else {
				// Closing the body frees the connection.
				httpResponse.getEntity().getContent().close();
				throw new IOException(status.getReasonPhrase());
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so this catch must stay above
			// the IOException one, which also receives the exception thrown for a non-200 status.
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			// This also runs after the return inside the try, so the per-run client is shut down
			// on success and on failure alike.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ImpresosResult result) {
		super.onPostExecute(result);
		// result is null after any caught failure.
		mListener.onImpresosResult(result);
	}
}
