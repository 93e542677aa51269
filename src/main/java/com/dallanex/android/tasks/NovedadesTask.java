package com.dallanex.android.tasks;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.dallanex.android.model.ws_params.NovedadesParams;
import com.dallanex.android.model.ws_result.NovedadesResult;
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
 * Posts the params as JSON to the home endpoint on a background thread, then hands the parsed
 * result to the listener on the UI thread. On any failure the listener gets null.
 */
public class NovedadesTask extends AsyncTask<NovedadesParams, Integer, NovedadesResult> {

	private static final String TAG = "NovedadesTask";

	private String mBaseUrl;
	
	private NovedadesCallback mListener;
	
	public interface NovedadesCallback {
		public void onNovedadesResult (NovedadesResult result);
	}
	
	public NovedadesTask (String baseUrl, NovedadesCallback listener) {
		mBaseUrl = baseUrl;
		mListener = listener;
	}

	@Override
	protected NovedadesResult doInBackground(NovedadesParams... params) {
		// Only the first element is used. Calling execute() with no params throws
		// ArrayIndexOutOfBoundsException, which none of the catch blocks below handle.
		NovedadesParams param = params[0];
		Log.i("HOME_DEBUG", "STARTED QUERY FOR NOVEDADES at " + System.currentTimeMillis());
        String url = mBaseUrl + Constants.K_URL_HOME;        
        
        HttpsClient httpsClient = new HttpsClient();
        DefaultHttpClient httpClient = httpsClient.createHttpClient();
        try {
            HttpPost post = new HttpPost(url);
            
            String user = Constants.K_AUTH_NAME;
            String password = Constants.K_AUTH_PASS;
            // NO_WRAP keeps the Base64 token on a single line, because a line break inside a
            // header value would cut the header short.
            String auth = Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP);
            
            post.setHeader ("Authorization", "Basic " + auth);
            post.setEntity (param.getHttpEntity());
            post.setHeader ("Content-Type", "application/json");

            HttpResponse httpResponse = httpClient.execute(post);

            StatusLine status = httpResponse.getStatusLine();
            // Only 200 counts as success. Any other status becomes an IOException so it takes the
            // same null-returning path.
            if (status.getStatusCode() == HttpStatus.SC_OK) {
	            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
	            httpResponse.getEntity().writeTo(ostream);
	            ostream.close();
	            
	            String json = ostream.toString();
	            
	            Log.i("HOME_DEBUG", "FINISHED FOR NOVEDADES at " + System.currentTimeMillis());
	            
	            return new NovedadesResult(new JSONObject(json));
            } else {
            	// Closing the body stream frees the connection before the exception is thrown.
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
        // Reached after every caught exception.
        return null;
	}
	
	@Override
    protected void onPostExecute(NovedadesResult result) {
        super.onPostExecute(result);
        Log.i("HOME_DEBUG", "FINSIHED CALLING ACTIVITY at " + System.currentTimeMillis());
        // The listener must accept null, which stands for a network, HTTP status or JSON failure.
        mListener.onNovedadesResult(result);
    }

}
