/*
 * Stand-in for the in-app billing library's activity base (net.robotmedia.billing): billing is
 * reported as supported, restoring replays the recorded purchases, and a purchase request is
 * answered unpaid, as no store can take a payment here.
 */
package net.robotmedia.billing.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractBillingActivity extends Activity implements BillingController.IConfiguration
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onBillingChecked(boolean supported);

    public abstract void onSubscriptionChecked(boolean supported);

    public abstract void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

    public abstract void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BillingController.setConfiguration(this);
        // the store's answer comes after the activity has set up its views
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                onBillingChecked(true);
                onSubscriptionChecked(true);
            }
        });
    }

    public void restoreTransactions()
    {
        Map<String, Transaction.PurchaseState> purchases = new LinkedHashMap<String, Transaction.PurchaseState>(BillingController.getPurchases());
        for (Map.Entry<String, Transaction.PurchaseState> purchase : purchases.entrySet())
        {
            onPurchaseStateChanged(purchase.getKey(), purchase.getValue());
        }
    }

    public void requestPurchase(String itemId)
    {
        onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_SERVICE_UNAVAILABLE);
    }
}
