/*
 * Base for the app's purchase screens, built on the robotmedia billing helper. Once billing
 * support is confirmed it restores earlier transactions. Each purchase state change for the
 * premium item sets the application-wide typing flag through TyypeApplication.setAllowTyping. A
 * completed purchase closes the screen, except on WelcomeActivity, where the purchase button is
 * relabelled instead; subclasses start purchases with requestPurchase.
 */
package com.altanor.tyype.activities;

import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.altanor.tyype.R;
import com.altanor.tyype.TyypeApplication;

import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingActivity;
import net.robotmedia.billing.model.Transaction;

public abstract class TyypeActivity extends AbstractBillingActivity
{

    @Override
    public byte[] getObfuscationSalt()
    {
        return "OBFUSCATION_SALT_PLACEHOLDER".getBytes();
    }

    @Override
    public String getPublicKey()
    {
        return "BILLING_PUBLIC_KEY_PLACEHOLDER";
    }

    @Override
    public void onBillingChecked(boolean supported)
    {
        // Without billing support the user only sees a short toast, and no transactions are
        // restored.
        if (!supported)
        {
            String msg = getResources().getString(R.string.no_billing);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Restoring transactions lets earlier purchases reach onPurchaseStateChanged again, so
            // the typing flag can be set from them.
            restoreTransactions();
        }
    }

    @Override
    public void onSubscriptionChecked(boolean supported)
    {

    }

    @Override
    public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state)
    {
        Log.v("Tyype", "Purchase state changed: " + itemId + " " + state);

        // Purchase events for any other item id are ignored.
        if (itemId.equals(getResources().getString(R.string.premium)))
        {
            if (state == Transaction.PurchaseState.PURCHASED)
            {
                TyypeApplication.setAllowTyping(true);
                // close the activity unless it is the welcome screen
                if (!(this instanceof WelcomeActivity))
                {
                    finish();
                }
                else
                {
                    // update the button to say the product has already been purchased
                    Button button = (Button)findViewById(R.id.purchaseButton);

                    // findViewById returns null when the current layout has no purchase button.
                    if (button != null)
                    {
                        String msg = getResources().getString(R.string.already_purchased);
                        button.setText(msg);
                    }
                }
            }
            else
            {
                // Any state other than PURCHASED clears the typing flag.
                TyypeApplication.setAllowTyping(false);
            }
        }
    }

    @Override
    public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response)
    {
        Log.v("Tyype", "Purchase response for item: " + itemId + ", " + response);
    }
}
