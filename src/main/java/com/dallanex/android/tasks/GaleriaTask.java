/*
 * Sends one authenticated POST for the galleries and wraps the JSON of a 200 reply in a
 * GaleriaResult. doInBackground creates a client for this run only, sends the params' entity with
 * a Basic Authorization header, and shuts the client down in finally on every path. Any caught
 * network, status or JSON failure becomes a null return. onPostExecute then passes that null to
 * the listener.
 */
package com.dallanex.android.tasks;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.dallanex.android.model.ws_params.GaleriaParams;
import com.dallanex.android.model.ws_result.GaleriaResult;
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
 * Posts the params as JSON to the galleries endpoint on a background thread, then hands the parsed
 * result to the listener on the UI thread. On any failure the listener gets null.
 */
public class GaleriaTask extends AsyncTask<GaleriaParams, Integer, GaleriaResult> {

	private static final String TAG = "GaleriaTask";

	private String mBaseUrl;

	private GaleriaCallback mListener;

	/**
	 * The caller implements this and gets one call per finished run. It gets no call after a
	 * cancel, because AsyncTask then runs onCancelled instead of onPostExecute.
	 */
	public interface GaleriaCallback {
		public void onGaleriaResult (GaleriaResult result);
	}

	public GaleriaTask (String baseUrl, GaleriaCallback listener) {
		mBaseUrl = baseUrl;
		mListener = listener;
	}

	@Override
	protected GaleriaResult doInBackground(GaleriaParams... params) {
		// Only the first element is used.
		GaleriaParams param = params[0];
        String url = mBaseUrl + Constants.K_URL_GALLERY;

        HttpsClient httpsClient = new HttpsClient();
        DefaultHttpClient httpClient = httpsClient.createHttpClient();
        try {
            HttpPost post = new HttpPost(url);

            String user = Constants.K_AUTH_NAME;
            String password = Constants.K_AUTH_PASS;
            // NO_WRAP keeps the token on one line, as a header value requires. For user "a" and
            // password "b", the text "a:b" encodes to "YTpi".
            String auth = Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP);

            post.setHeader ("Authorization", "Basic " + auth);
            post.setEntity (param.getHttpEntity());
            post.setHeader ("Content-Type", "application/json");

            HttpResponse httpResponse = httpClient.execute(post);

            StatusLine status = httpResponse.getStatusLine();
            // Only 200 counts as success.
            if (status.getStatusCode() == HttpStatus.SC_OK) {
	            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
	            // writeTo copies the whole body into memory before parsing, so the reply must fit
	            // in the heap.
	            httpResponse.getEntity().writeTo(ostream);
	            ostream.close();

	            String json = ostream.toString();

	            return new GaleriaResult(new JSONObject(json));
            } else {
            	// Closing the content stream releases the connection before the exception leaves
            	// this branch. The catch below takes the throw and turns it into a null return.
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
        return null;
	}

	@Override
    protected void onPostExecute(GaleriaResult result) {
        super.onPostExecute(result);
        // The listener must accept null, which stands for a network, HTTP status or JSON failure.
        mListener.onGaleriaResult(result);
    }

}
