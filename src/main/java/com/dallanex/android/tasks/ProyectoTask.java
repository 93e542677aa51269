package com.dallanex.android.tasks;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.dallanex.android.model.ws_params.ProyectoParams;
import com.dallanex.android.model.ws_result.ProyectoResult;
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
 * Fetches the school project by posting the params as JSON. The result is parsed into
 * ProyectoResult and handed to the listener on the UI thread.
 */
public class ProyectoTask extends
        AsyncTask<ProyectoParams, Integer, ProyectoResult> {

    private static final String TAG = "ProyectoAsyncTask";

    private String mBaseUrl;

    private ProyectoCallback mListener;

    public interface ProyectoCallback {
        public void onProyectoResult(ProyectoResult result);
    }

    public ProyectoTask(String baseUrl, ProyectoCallback listener) {
        mBaseUrl = baseUrl;
        mListener = listener;
    }

    @Override
    protected ProyectoResult doInBackground(
            ProyectoParams... params) {
        // Only the first params element is used. Executing with none throws
        // ArrayIndexOutOfBoundsException, which is not caught here.
        ProyectoParams param = params[0];

        String url = mBaseUrl + Constants.K_URL_SCHOOL_PROJECT;

        HttpsClient httpsClient = new HttpsClient();
        DefaultHttpClient httpClient = httpsClient.createHttpClient();
        try {
            HttpPost post = new HttpPost(url);

            String user = Constants.K_AUTH_NAME;
            String password = Constants.K_AUTH_PASS;
            // The Basic credentials are Base64 encoded with NO_WRAP so the header value stays on
            // one line.
            String auth = Base64.encodeToString(
                    (user + ":" + password).getBytes(), Base64.NO_WRAP);

            post.setHeader("Authorization", "Basic " + auth);
            post.setEntity(param.getHttpEntity());
            post.setHeader("Content-Type", "application/json");

            HttpResponse httpResponse = httpClient.execute(post);

            StatusLine status = httpResponse.getStatusLine();
            // Status 200 is the only success case. Everything else goes through the IOException
            // handler and yields null.
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                httpResponse.getEntity().writeTo(ostream);
                ostream.close();

                String json = ostream.toString();

                return new ProyectoResult(new JSONObject(json));
            } else {
                // The body stream is closed so the connection is freed before throwing.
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
        // Any parsing, protocol or IO failure falls through to this null.
        return null;
    }

    @Override
    protected void onPostExecute(ProyectoResult result) {
        super.onPostExecute(result);
        // Runs on the UI thread. The listener has to treat null as a failed request.
        mListener.onProyectoResult(result);
    }
}
