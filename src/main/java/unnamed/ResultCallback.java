package unnamed;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** The outcome of a SkuDetailsFetcher request: the details found, or the store's response code. */
interface ResultCallback {
    void onResult(List<SkuDetails> skuDetailsList);

    void onError(int responseCode);
}
