/*
 * Static premium state built on one shared BillingClientHolder, used only for subscription SKUs.
 * isPurchased, querySkuDetails and purchase each queue a request on the holder. ownedSkus is
 * filled by record, both from purchase queries and from finished purchase flows, and record also
 * acknowledges. purchaseCallback links a purchase call to the store's later answer in
 * onPurchasesUpdated, which the holder's client calls as its purchases listener; only the most
 * recent purchase call's callback is kept.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The premium offer on the billing client. Only purchases that the store reports count, so without
 * a store everything answers unpaid. The offers are subscriptions, the only kind with a free trial.
 */
public final class BillingHelper {
    /**
     * Null until the first call to holder.
     */
    private static BillingClientHolder holder;
    /**
     * The SKUs of every purchase seen in the PURCHASED state.
     */
    private static final Set<String> ownedSkus = new HashSet<>();
    /**
     * Set just before the store's purchase screen launches and cleared once an answer is
     * delivered.
     */
    private static PurchaseCallback purchaseCallback;

    private BillingHelper() {
    }

    /** One holder per application; a new application starts with nothing owned. */
    static BillingClientHolder holder(Context context) {
        Context app = context.getApplicationContext();
        // The context check compares references, so a different application context rebuilds the
        // holder and resets the owned set and pending callback.
        if (holder == null || holder.context != app) {
            holder = new BillingClientHolder(app, BillingHelper::onPurchasesUpdated);
            ownedSkus.clear();
            purchaseCallback = null;
        }
        return holder;
    }

    /** Answers from the purchases known so far and asks the store for its current list. */
    public static boolean isPurchased(Context context) {
        BillingClientHolder h = holder(context);
        h.execute(new SkuQueryCallback() {
            @Override
            public void queryDetails() {
                // The query answers later, after isPurchased has already returned.
                BillingClientHolder.getBillingClient(h).queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, purchases) -> {
                    if (result.getResponseCode() == BillingResponseCode.OK) {
                        // The set is replaced only on an OK answer, so a failed query keeps the
                        // previous set.
                        ownedSkus.clear();
                        for (Purchase purchase : purchases) {
                            record(purchase);
                        }
                    }
                });
            }

            // On a connection failure the set is left as it was.
            @Override
            public void onFailure(int responseCode) {
            }
        });
        // The result reflects only earlier queries. The first call after a reset returns false
        // because the set is still empty.
        return !ownedSkus.isEmpty();
    }

    public static void querySkuDetails(Context context, List<String> skus, SkuDetailsListener listener) {
        BillingClientHolder h = holder(context);
        // The fetcher's ResultCallback receives either the details list or an error code.
        h.execute(new SkuDetailsFetcher(h, skus, BillingClient.SkuType.SUBS, new ResultCallback() {
            @Override
            public void onResult(List<SkuDetails> skuDetailsList) {
                // Details are keyed by SKU id; a SKU the store doesn't return is simply absent
                // from the map.
                HashMap<String, SkuDetails> map = new HashMap<>();
                for (SkuDetails details : skuDetailsList) {
                    map.put(details.getSku(), details);
                }
                listener.onSkuDetailsLoaded(map);
            }

            @Override
            public void onError(int responseCode) {
                listener.onSkuDetailsFailed();
            }
        }));
    }

    /** Opens the store's purchase screen for sku; the store's answer reaches callback. */
    public static void purchase(Activity activity, String sku, PurchaseCallback callback) {
        BillingClientHolder h = holder(activity);
        h.execute(new SkuDetailsFetcher(h, Collections.singletonList(sku), BillingClient.SkuType.SUBS, new ResultCallback() {
            @Override
            public void onResult(List<SkuDetails> skuDetailsList) {
                // An empty list means the store doesn't know this SKU, which is reported as
                // ITEM_UNAVAILABLE.
                if (skuDetailsList.isEmpty()) {
                    onError(BillingResponseCode.ITEM_UNAVAILABLE);
                    return;
                }
                // The callback is set before launching because onPurchasesUpdated reads it. It is
                // cleared again if the launch itself fails.
                purchaseCallback = callback;
                BillingResult result = BillingClientHolder.getBillingClient(h).launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
                if (result.getResponseCode() != BillingResponseCode.OK) {
                    purchaseCallback = null;
                    onError(result.getResponseCode());
                }
            }

            @Override
            public void onError(int responseCode) {
                callback.onPurchaseError(errorMessage(responseCode), responseCode);
            }
        }));
    }

    /** The store's report on a purchase flow (the BillingClient's PurchasesUpdatedListener). */
    static void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Copies the callback before any clearing, so it can still be answered.
        PurchaseCallback callback = purchaseCallback;
        int code = result.getResponseCode();
        // Any non-OK code, such as USER_CANCELED, clears the pending callback and reports the
        // error text with its code.
        if (code != BillingResponseCode.OK) {
            purchaseCallback = null;
            if (callback != null) {
                callback.onPurchaseError(errorMessage(code), code);
            }
            return;
        }
        // An OK answer with no purchases changes nothing and leaves the callback waiting.
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Only a purchase that record accepts answers the callback. Clearing it at once means
            // onPurchased fires at most once per flow.
            if (record(purchase) && callback != null) {
                purchaseCallback = null;
                callback.onPurchased(purchase);
            }
        }
    }

    /** Notes a paid purchase and acknowledges it, as the store refunds unacknowledged ones. */
    private static boolean record(Purchase purchase) {
        // A purchase in any other state, such as pending, adds nothing and returns false.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return false;
        }
        // Every SKU in the purchase counts as owned.
        ownedSkus.addAll(purchase.getSkus());
        if (!purchase.isAcknowledged()) {
            // Acknowledges through the shared holder; the result is ignored.
            BillingClientHolder.getBillingClient(holder).acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
        }
        return true;
    }

    /**
     * Maps a response code to a short message and appends the code. For example, USER_CANCELED (1)
     * gives "Purchase cancelled (code 1)", and the four connection codes all give "The store can't
     * be reached".
     */
    static String errorMessage(int responseCode) {
        String text;
        switch (responseCode) {
            case BillingResponseCode.USER_CANCELED:
                text = "Purchase cancelled";
                break;
            case BillingResponseCode.ITEM_UNAVAILABLE:
                text = "This offer is not available";
                break;
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                text = "You already own this item";
                break;
            case BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingResponseCode.SERVICE_TIMEOUT:
                text = "The store can't be reached";
                break;
            default:
                text = "Purchase failed";
        }
        return text + " (code " + responseCode + ")";
    }
}
