package com.dallanex.android.tasks;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.dallanex.android.model.ws_params.SendMessageParams;
import com.dallanex.android.model.ws_result.SendMessageResult;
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
 * Posts a new chat message as JSON to the send-message endpoint. The server reply, or null on
 * failure, is returned to the listener on the UI thread.
 */
public class SendMessageTask extends
        AsyncTask<SendMessageParams, Integer, SendMessageResult> {

    private static final String TAG = "SendMessageTask";

    private String mBaseUrl;

    private SendMessageCallback mListener;

    public interface SendMessageCallback {
        public void onSendMessageResult(SendMessageResult result);
    }

    public SendMessageTask(String baseUrl, SendMessageCallback listener) {
        mBaseUrl = baseUrl;
        mListener = listener;
    }

    @Override
    protected SendMessageResult doInBackground(SendMessageParams... params) {
        
    	// Only the first params element is sent. An empty array throws before the try block.
    	SendMessageParams param = params[0];
        String url = mBaseUrl + Constants.K_URL_SEND_MSG;
        HttpsClient httpsClient = new HttpsClient();
        DefaultHttpClient httpClient = httpsClient.createHttpClient();
        try {
            HttpPost post = new HttpPost(url);

            String user = Constants.K_AUTH_NAME;
            String password = Constants.K_AUTH_PASS;
            // Encodes "user:password" for the Basic Authorization header. NO_WRAP keeps the token
            // free of line breaks.
            String auth = Base64.encodeToString(
                    (user + ":" + password).getBytes(), Base64.NO_WRAP);

            post.setHeader("Authorization", "Basic " + auth);
            post.setEntity(param.getHttpEntity());
            post.setHeader("Content-Type", "application/json");

            HttpResponse httpResponse = httpClient.execute(post);

            StatusLine status = httpResponse.getStatusLine();
            // Only HTTP 200 is parsed. Other statuses are raised as IOException so they also end
            // in null.
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                httpResponse.getEntity().writeTo(ostream);
                ostream.close();

                String json = ostream.toString();
                return new SendMessageResult(new JSONObject(json));

            } else {
                // Closing the unread body frees the connection before throwing.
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
        // Reached on any caught failure, so a null result means the message may not have been
        // stored.
        return null;
    }

    @Override
    protected void onPostExecute(SendMessageResult result) {
        super.onPostExecute(result);
        // Delivered on the UI thread. The listener must handle null.
        mListener.onSendMessageResult(result);
    }
}
