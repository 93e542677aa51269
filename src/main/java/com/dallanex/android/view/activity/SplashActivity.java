/*
 * Shows the splash layout, then after SPLASH_SCREEN_DELAY milliseconds opens LoginActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes itself. onDestroy cancels the Timer, so a splash that is
 * destroyed early opens nothing.
 */
package com.dallanex.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dallanex.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before the next screen opens; 3000 means 3 seconds.
     */
    private static final long SPLASH_SCREEN_DELAY = 3000;

    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        handleIntent(LoginActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that is left or recreated opens nothing, and its Timer thread ends.
        mTimer.cancel();
    }

    private void handleIntent(final Class activity){
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the UI thread.
                Intent mainIntent = new Intent().setClass(
                        SplashActivity.this, activity);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);

                // Finishing removes the splash from the back stack, so Back on the login screen
                // does not return here.
                finish();
            }
        };
        mTimer = new Timer();
        mTimer.schedule(task, SPLASH_SCREEN_DELAY);
    }
}
