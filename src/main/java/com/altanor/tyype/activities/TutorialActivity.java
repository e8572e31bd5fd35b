/*
 * Shows its layout and loads the tutorial page from the app's packaged assets into the WebView it
 * finds there.
 */
package com.altanor.tyype.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.altanor.tyype.R;

/**
 * Shows the tutorial page shipped in the assets.
 */
public class TutorialActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        WebView webView = (WebView)findViewById(R.id.tutorialWebView);
        webView.loadUrl("file:///android_asset/tutorial.html");
    }
}
