/*
 * Reports a completed Purchase, or an error text and response code.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

/** Answer of BillingHelper.purchase. */
public interface PurchaseCallback {
    void onPurchased(Purchase purchase);

    void onPurchaseError(String error, int responseCode);
}
