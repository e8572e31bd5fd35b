/*
 * Full-screen screen without a title bar that styles its message with the Roboto Regular asset and
 * starts the premium purchase when the purchase button is tapped. The outcome arrives in
 * TyypeActivity.onPurchaseStateChanged, which finishes this screen once the premium item is
 * purchased.
 */
package com.altanor.tyype.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.altanor.tyype.R;

public class ExpiredActivity extends TyypeActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.expired_activity);
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        TextView textView = (TextView)findViewById(R.id.expiredTextView);
        textView.setTypeface(robotoRegular);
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
