package unnamed;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;

/** Answer of BillingHelper.querySkuDetails: the details by SKU id, or a failed query. */
public interface SkuDetailsListener {
    void onSkuDetailsLoaded(HashMap<String, SkuDetails> skuDetailsMap);

    void onSkuDetailsFailed();
}
