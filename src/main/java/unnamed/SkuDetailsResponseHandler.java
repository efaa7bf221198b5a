/*
 * Receives the billing client's SKU details reply and routes it: an OK code with a non-null list
 * goes to the fetcher's callback, and anything else goes to the fetcher's onFailure with the
 * response code.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/** Hands the store's answer to a SkuDetailsFetcher request on to its ResultCallback. */
class SkuDetailsResponseHandler implements SkuDetailsResponseListener {
    private final SkuDetailsFetcher fetcher;

    SkuDetailsResponseHandler(SkuDetailsFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
        // An OK code with a null list counts as a failure.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            fetcher.callback.onResult(list);
        } else {
            fetcher.onFailure(result.getResponseCode());
        }
    }
}
