package unnamed;

/** A request that BillingClientHolder runs once the billing client is connected. */
interface SkuQueryCallback {
    void queryDetails();

    void onFailure(int responseCode);
}
