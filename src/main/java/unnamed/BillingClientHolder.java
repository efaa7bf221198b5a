/*
 * Wraps one BillingClient and runs SkuQueryCallback requests once it is connected. Requests that
 * arrive while it is not ready are queued, and only one connection attempt runs at a time. When
 * setup finishes, each queued request gets queryDetails on OK, or onFailure with the store's code
 * otherwise. A disconnect is handled as a failed setup, so waiting requests fail and the next
 * execute connects again.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the app's BillingClient. Requests wait while it connects, which it does on demand, and
 * fail with the store's response code when it can't.
 */
class BillingClientHolder implements BillingClientStateListener {
    final Context context;
    private final BillingClient billingClient;
    private final List<SkuQueryCallback> waiting = new ArrayList<>();
    private boolean connecting;

    BillingClientHolder(Context context, PurchasesUpdatedListener purchasesListener) {
        this.context = context;
        billingClient = BillingClient.newBuilder(context).setListener(purchasesListener).enablePendingPurchases().build();
    }

    static BillingClient getBillingClient(BillingClientHolder holder) {
        return holder.billingClient;
    }

    /**
     * A ready client runs the request at once without queueing.
     */
    void execute(SkuQueryCallback request) {
        if (billingClient.isReady()) {
            request.queryDetails();
            return;
        }
        waiting.add(request);
        // The flag keeps a second startConnection from running while one is pending; later
        // requests simply join the queue.
        if (!connecting) {
            connecting = true;
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        connecting = false;
        // Copies and clears the queue first, so callbacks that call execute add to a fresh list
        // instead of the one being iterated.
        List<SkuQueryCallback> requests = new ArrayList<>(waiting);
        waiting.clear();
        for (SkuQueryCallback request : requests) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                request.queryDetails();
            } else {
                request.onFailure(result.getResponseCode());
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reuses the setup path with SERVICE_DISCONNECTED, so every waiting request fails and
        // connecting is reset.
        onBillingSetupFinished(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build());
    }
}
