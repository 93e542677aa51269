/*
 * Posts a ContactaParams as authenticated JSON from a background thread and parses a 200 response
 * into a ContactaResult. Other statuses, network or protocol errors and malformed JSON are logged
 * and yield null. The client made for the request is shut down on every path, and onPostExecute
 * hands the outcome to the constructor's callback on the UI thread.
 */
package com.dallanex.android.tasks;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.dallanex.android.model.ws_params.ContactaParams;
import com.dallanex.android.model.ws_result.ContactaResult;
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
 * Posts the params as JSON to the contact endpoint and hands the parsed result, or null on
 * failure, to the listener on the UI thread.
 */
public class ContactaTask extends AsyncTask<ContactaParams, Integer, ContactaResult> {

    private static final String TAG = "ContactaTask";

    private String mBaseUrl;

    /**
     * Invoked with null on failure and not checked for null before use.
     */
    private ContactaCallback mListener;

    public interface ContactaCallback {
        public void onContactaResult(ContactaResult result);
    }

    public ContactaTask(String baseUrl, ContactaCallback listener) {
        mBaseUrl = baseUrl;
        mListener = listener;
    }

    @Override
    protected ContactaResult doInBackground(ContactaParams... params) {
        // Only the first element is used.
        ContactaParams param = params[0];

        // Plain concatenation of base and path; no slash is added.
        String url = mBaseUrl + Constants.K_URL_CONTACT;

        HttpsClient httpsClient = new HttpsClient();
        // One client per request, so shutting it down touches no other task.
        DefaultHttpClient httpClient = httpsClient.createHttpClient();
        try {
            HttpPost post = new HttpPost(url);

            String user = Constants.K_AUTH_NAME;
            String password = Constants.K_AUTH_PASS;
            // NO_WRAP keeps the Base64 token on a single line.
            String auth = Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP);

            // HTTP Basic header: "Basic " followed by the Base64 of "user:password".
            post.setHeader("Authorization", "Basic " + auth);
            post.setEntity(param.getHttpEntity());
            post.setHeader("Content-Type", "application/json");

            HttpResponse httpResponse = httpClient.execute(post);

            StatusLine status = httpResponse.getStatusLine();
            // Only 200 counts as success. Any other status takes the null-returning path.
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                httpResponse.getEntity().writeTo(ostream);
                ostream.close();

                String json = ostream.toString();

                return new ContactaResult(new JSONObject(json));
            } else {
                // Releases the body, then the exception is caught in this method, logged with the
                // reason phrase, and null is returned.
                httpResponse.getEntity().getContent().close();
                throw new IOException(status.getReasonPhrase());
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so this handler must stay ahead of the
            // IOException one.
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            // Executes after the successful return as well, so connections are always released.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ContactaResult result) {
        super.onPostExecute(result);
        // Null here means the request or its parsing failed.
        mListener.onContactaResult(result);
    }

}
