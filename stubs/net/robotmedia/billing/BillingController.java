/*
 * Stand-in for the in-app billing library's controller (net.robotmedia.billing): no store can be
 * reached here. Its purchase record lives in memory and starts empty; only a test's own call to
 * recordPurchase puts a purchase in it.
 */
package net.robotmedia.billing;

import android.content.Context;

import net.robotmedia.billing.model.Transaction;

import java.util.LinkedHashMap;
import java.util.Map;

public class BillingController
{
    public interface IConfiguration
    {
        public byte[] getObfuscationSalt();
        public String getPublicKey();
    }

    private static final Map<String, Transaction.PurchaseState> purchases = new LinkedHashMap<String, Transaction.PurchaseState>();

    public static void setConfiguration(IConfiguration configuration)
    {
        // no store answers here, so there are no signed responses for the keys to check
    }

    public static void restoreTransactions(Context context)
    {
        // the store would send its transactions into the record; with no store the record is all
    }

    public static boolean isPurchased(Context context, String itemId)
    {
        return purchases.get(itemId) == Transaction.PurchaseState.PURCHASED;
    }

    public static Map<String, Transaction.PurchaseState> getPurchases()
    {
        return purchases;
    }

    /** For tests only: records a state for an item, as the store would report it. */
    public static void recordPurchase(String itemId, Transaction.PurchaseState state)
    {
        purchases.put(itemId, state);
    }

    /** For tests only: empties the record. */
    public static void forgetPurchases()
    {
        purchases.clear();
    }
}
