/*
 * Keeps one query's inputs so queryDetails can build SkuDetailsParams from them and start an
 * asynchronous Play Billing lookup on the client fetched through BillingClientHolder.
 */
package unnamed;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

/**
 * Requests details for skuList of type skuType. Results go to SkuDetailsResponseHandler, and failure
 * codes reach the callback unchanged.
 */
class SkuDetailsFetcher implements SkuQueryCallback {
    final BillingClientHolder billingWrapper;
    /**
     * A raw List passed straight to setSkusList; its element type is not checked here.
     */
    final List skuList;
    final ResultCallback callback;
    final String skuType;

    SkuDetailsFetcher(BillingClientHolder billingWrapper, List skuList, String skuType, ResultCallback callback) {
        this.billingWrapper = billingWrapper;
        this.skuList = skuList;
        this.skuType = skuType;
        this.callback = callback;
    }

    @Override
    public void queryDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
        // The call returns at once; the handler gets this fetcher, so it can reach the callback
        // when results arrive.
        BillingClientHolder.getBillingClient(billingWrapper).querySkuDetailsAsync(params, new SkuDetailsResponseHandler(this));
    }

    @Override
    public void onFailure(int responseCode) {
        callback.onError(responseCode);
    }
}
