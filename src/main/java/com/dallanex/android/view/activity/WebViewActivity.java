/*
 * Shows the page named by the "url" intent extra in a full-screen WebView under a header whose
 * back box closes the activity. A touch listener on that box tints the back icon dark gray while a
 * finger is down and clears the tint on release. It returns false, so the same touch still reaches
 * onClick, which calls finish.
 */
package com.dallanex.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dallanex.android.R;
import com.dallanex.android.util.FirebaseAnalyticsHelper;

public class WebViewActivity extends Activity implements View.OnClickListener {

    private FrameLayout mBackButtonBox;
    private ImageView mBackButton;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);

        initializeView();

        if(getIntent() != null){
            Intent data = getIntent();
            // The URL is read once at creation; a new intent delivered later does not reload the
            // page.
            mWebView.loadUrl(data.getStringExtra("url"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs this screen to analytics on each resume, including on return from another app.
        FirebaseAnalyticsHelper.logScreen(this, getString(R.string.GA_webActivityText));
    }

    private void initializeView(){
        mBackButtonBox = (FrameLayout)findViewById(R.id.topBackHeader);
        mBackButtonBox.setOnClickListener(this);
        mBackButton = (ImageView)findViewById(R.id.backButton);
        mWebView = (WebView)findViewById(R.id.webview);

        mBackButtonBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        // MULTIPLY darkens the icon with the gray, which shows the press.
                        mBackButton.setColorFilter(getResources().getColor(R.color.gray_dark), PorterDuff.Mode.MULTIPLY);
                        break;
                    }

                    // Only ACTION_UP clears the tint; other actions leave it as it is.
                    case MotionEvent.ACTION_UP:
                        mBackButton.setColorFilter(null);
                        break;
                }
                // Returning false leaves the touch unconsumed, so the click listener still gets
                // it.
                return false;
            }

        });
    }

    @Override
    public void onClick(View v) {
        if(v == mBackButtonBox) {
            finish();
        }
    }

}
