/*
 * Holds one user agent string for the whole process, set by generateUserAgent, and on each call
 * builds a new client with it and the common timeouts.
 */
package com.dallanex.android.util;

import android.content.Context;
import android.os.Build;

import com.dallanex.android.BuildConfig;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Builds the HTTP client of every task: HTTPS with the platform's normal trust, the common timeout
 * and the app's user agent.
 */
public class HttpsClient {

    /**
     * Null until generateUserAgent runs; clients built before that keep the library's default user
     * agent.
     */
    private static String sUserAgent;

    public static void generateUserAgent(Context context) {
        sUserAgent = context.getPackageName() + "/" + BuildConfig.VERSION_NAME
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    public DefaultHttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        // The same value bounds both connecting and each socket read, in milliseconds as these
        // setters take it.
        HttpConnectionParams.setConnectionTimeout(params, Constants.TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, Constants.TIMEOUT);
        if (sUserAgent != null)
            HttpProtocolParams.setUserAgent(params, sUserAgent);
        return new DefaultHttpClient(params);
    }
}
