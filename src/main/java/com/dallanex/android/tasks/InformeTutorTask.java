/*
 * Fetches an InformeTutorResult by sending one JSON POST with Basic credentials. A caller
 * constructs the task with a base URL and a callback, then executes it with the params, of which
 * only the first is read. In the background the full URL is the base plus the endpoint constant,
 * and the reply body is parsed as a JSON object only when the status is 200. On any other status
 * or on a network or JSON error the exception is logged and null comes back, and onPostExecute
 * hands that value to the callback.
 */
package com.dallanex.android.tasks;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.dallanex.android.model.ws_params.InformeTutorParams;
import com.dallanex.android.model.ws_result.InformeTutorResult;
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
 * Posts the params as JSON to the tutor reports endpoint. The parsed result, or null on failure,
 * is handed to the listener on the UI thread.
 */
public class InformeTutorTask extends AsyncTask<InformeTutorParams, Integer, InformeTutorResult> {

    private static final String TAG = "InformeTutorTask";

    private String mBaseUrl;

    /**
     * Invoked once per run from onPostExecute; a null argument means the request failed.
     */
    private InformeTutorCallback mListener;

    public interface InformeTutorCallback {
        public void onInformeTutorResult(InformeTutorResult result);
    }

    public InformeTutorTask(String baseUrl, InformeTutorCallback listener) {
        mBaseUrl = baseUrl;
        mListener = listener;
    }

    @Override
    protected InformeTutorResult doInBackground(InformeTutorParams... params) {
        // Only the first element is used.
        InformeTutorParams param = params[0];
        // No separator is added, so e.g. a base without a trailing slash needs a constant that
        // starts with one.
        String url = mBaseUrl + Constants.K_URL_KID_INFORMES;

        HttpsClient httpsClient = new HttpsClient();
        // Each run gets its own client, and the finally block always shuts its connection manager
        // down.
        DefaultHttpClient httpClient = httpsClient.createHttpClient();
        try {
            HttpPost post = new HttpPost(url);

            String user = Constants.K_AUTH_NAME;
            String password = Constants.K_AUTH_PASS;
            // NO_WRAP keeps the Base64 token on a single line.
            String auth = Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP);

            post.setHeader("Authorization", "Basic " + auth);
            // The body comes from the params; the Content-Type header marks it as JSON.
            post.setEntity(param.getHttpEntity());
            post.setHeader("Content-Type", "application/json");

            HttpResponse httpResponse = httpClient.execute(post);

            StatusLine status = httpResponse.getStatusLine();
            // Only 200 counts as success; any other status ends in null.
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                // The full response body is read into memory first.
                httpResponse.getEntity().writeTo(ostream);
                ostream.close();

                String json = ostream.toString();

                // new JSONObject throws JSONException if the body is not a JSON object, which ends
                // in the catch below and a null result.
                return new InformeTutorResult(new JSONObject(json));
            } else {
                // Releasing the content before throwing frees the connection; the reason phrase
                // becomes the logged exception message.
                httpResponse.getEntity().getContent().close();
                throw new IOException(status.getReasonPhrase());
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            // Placed before the IOException catch since ClientProtocolException is a subclass of
            // it.
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        // Reached only after an exception was caught and logged.
        return null;
    }

    @Override
    protected void onPostExecute(InformeTutorResult result) {
        super.onPostExecute(result);
        mListener.onInformeTutorResult(result);
    }
}
