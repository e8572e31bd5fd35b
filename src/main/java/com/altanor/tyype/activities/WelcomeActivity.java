/*
 * Welcome screen without a title bar, styled with the Roboto assets, that offers two actions:
 * opening the system input method settings and buying the premium item through TyypeActivity's
 * billing. Because TyypeActivity checks for WelcomeActivity, a completed purchase keeps this
 * screen open and relabels its purchase button.
 */
package com.altanor.tyype.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.altanor.tyype.R;

public class WelcomeActivity extends TyypeActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView for the title bar to be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome_activity);

        Typeface robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        TextView headerTextView = (TextView)findViewById(R.id.welcomeHeaderTextView);
        TextView welcomeTextView = (TextView)findViewById(R.id.welcomeTextView);

        headerTextView.setTypeface(robotoBold);
        welcomeTextView.setTypeface(robotoRegular);


        findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the system screen for configuring input methods.
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivity(intent);
            }
        });

        findViewById(R.id.purchaseButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestPurchase(getResources().getString(R.string.premium));
            }
        });
    }
}
