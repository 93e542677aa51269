package com.dallanex.android.tasks;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.dallanex.android.model.ws_params.ProgramaEducativoParams;
import com.dallanex.android.model.ws_result.ProgramaEducativotResult;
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
 * Fetches the educational programme by posting the params as JSON. The parsed result, or null on
 * failure, is delivered to the listener on the UI thread.
 */
public class ProgramaEducativoTask extends
		AsyncTask<ProgramaEducativoParams, Integer, ProgramaEducativotResult> {

	private static final String TAG = "ProgramaEducativoAsyncTask";

	private String mBaseUrl;

	private ProgramaEducativoCallback mListener;

	public interface ProgramaEducativoCallback {
		public void onProgramaEducativoResult(ProgramaEducativotResult result);
	}

	public ProgramaEducativoTask(String baseUrl,
			ProgramaEducativoCallback listener) {
		mBaseUrl = baseUrl;
		mListener = listener;
	}

	@Override
	protected ProgramaEducativotResult doInBackground(
			ProgramaEducativoParams... params) {
		// Only params[0] is read. An empty params array throws before the try block starts.
		ProgramaEducativoParams param = params[0];

		String url = mBaseUrl + Constants.K_URL_SCHOOL_PROGRAM;

		HttpsClient httpsClient = new HttpsClient();
		DefaultHttpClient httpClient = httpsClient.createHttpClient();
		try {
			HttpPost post = new HttpPost(url);

			String user = Constants.K_AUTH_NAME;
			String password = Constants.K_AUTH_PASS;
			// Builds the HTTP Basic value from "user:password". NO_WRAP prevents a newline from
			// ending the header.
			String auth = Base64.encodeToString(
					(user + ":" + password).getBytes(), Base64.NO_WRAP);

			post.setHeader("Authorization", "Basic " + auth);
			post.setEntity(param.getHttpEntity());
			post.setHeader("Content-Type", "application/json");

			HttpResponse httpResponse = httpClient.execute(post);

			StatusLine status = httpResponse.getStatusLine();
			// Non-200 statuses are turned into an IOException so all failures share the null
			// result.
			if (status.getStatusCode() == HttpStatus.SC_OK) {
				ByteArrayOutputStream ostream = new ByteArrayOutputStream();
				httpResponse.getEntity().writeTo(ostream);
				ostream.close();

				String json = ostream.toString();

				return new ProgramaEducativotResult(new JSONObject(json));
			} else {
				// Releases the connection by closing the unread body.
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
			httpClient.getConnectionManager().shutdown();
		}
		// Every handled error ends here, so callers always have to check for null.
		return null;
	}

	@Override
	protected void onPostExecute(ProgramaEducativotResult result) {
		super.onPostExecute(result);
		// Called on the UI thread. result is null after any caught failure.
		mListener.onProgramaEducativoResult(result);
	}
}
