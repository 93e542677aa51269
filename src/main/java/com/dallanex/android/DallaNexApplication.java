/*
 * Process-wide application object: attachBaseContext installs MultiDex, then onCreate publishes
 * the static instance and prepares the HTTP user agent and the notification channel.
 */
package com.dallanex.android;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.dallanex.android.fcm.FCMUtils;
import com.dallanex.android.util.HttpsClient;

public class DallaNexApplication extends MultiDexApplication {

    private static DallaNexApplication mSingleton;


    private FragmentActivity mActivity;


    public static DallaNexApplication getInstance() {
        return mSingleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helpers run, so getInstance returns null only until this line has
        // executed.
        mSingleton = this;


        HttpsClient.generateUserAgent(this);

        FCMUtils.createNotificationChannel(this);

    }

    /**
     * Holds just the most recently registered activity; each call replaces the previous one.
     */
    public void registerActivity(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentActivity getRegisteredActivity() {
        return mActivity;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
