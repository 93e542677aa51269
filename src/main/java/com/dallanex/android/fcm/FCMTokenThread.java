/*
 * Sends one push token registration or removal to the backend on a background thread, keeping the
 * blocking HTTP call off the caller's thread. The constructor captures the ids, the token and the
 * direction. run turns them into FCMTokenParams with operation "alta" when addToken is true and
 * "baja" otherwise, then posts them as JSON with a Basic authorization header. Failures are only
 * printed as stack traces, and nothing is reported back to whoever started the thread.
 */
package com.dallanex.android.fcm;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.dallanex.android.model.ws_params.FCMTokenParams;
import com.dallanex.android.util.HttpsClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class FCMTokenThread extends Thread {

    private Context context;
    private String idCentro;
    private String idPadre;
    private String token;
    private boolean addToken;

    private static String TAG = "FCMTokenThread";

    public FCMTokenThread(Context context, String idCentro, String idPadre, String token, boolean addToken) {
        // Only the application context is kept, so a thread that outlives the calling Service or
        // Activity does not hold on to that component.
        this.context = context.getApplicationContext();
        this.idCentro = idCentro;
        this.idPadre = idPadre;
        this.token = token;
        this.addToken = addToken;
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was given to the constructor; the real
        // work follows.
        super.run();

        FCMTokenParams params;

        params = new FCMTokenParams(this.context, this.idPadre, this.idCentro, this.token, this.addToken ? "alta" : "baja");

        // se guardan en backend
        sendInfoToBackend(params);
    }

    // se guarda el token en el backend
    private void sendInfoToBackend(FCMTokenParams params) {
        DefaultHttpClient httpClient = new HttpsClient().createHttpClient();
        try {
            HttpPost httppost = new HttpPost("https://www.backend.example/appmovil/ws_app_token");
            String userpass = "USERNAME_PLACEHOLDER:PASSWORD_PLACEHOLDER";
            // NO_WRAP keeps the Base64 text on one line, because a line break inside an HTTP
            // header value would corrupt the request.
            String basicAuth = "Basic " + Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
            httppost.setHeader("Authorization", basicAuth);

            httppost.setEntity(params.getHttpEntity());
            httppost.setHeader("Content-Type", "application/json");
            HttpResponse response = httpClient.execute(httppost);

            // StatusLine & StatusCode
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Only status 200 counts as success. Its body is read fully into memory and logged,
            // and nothing else uses it.
            if (statusCode == HttpStatus.SC_OK) {
                // Content
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();

                String responseString = out.toString();

                Log.i(TAG, responseString);
            } else {
                // Closes the connection.
                response.getEntity().getContent().close();
                // This is thrown only to reach the IOException handler below, which prints it with
                // the reason phrase as its message.
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after success and failure alike, releasing the connections of the client
            // created for this one send.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
