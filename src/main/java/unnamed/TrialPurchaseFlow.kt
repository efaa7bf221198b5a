/*
 * Runs a two-step purchase offer for the trial SKU. showTrial opens TrialPickerDialog unless
 * BillingHelper already reports a purchase, and dismissing that dialog opens ProAdDialog as a
 * second offer. Both dialogs start the same purchase. On success, purchasedCallback runs and the
 * dialog that started the purchase closes; on error, a toast appears and the dialog stays open.
 * Each step is logged with the source passed to showTrial.
 */
package unnamed

import android.app.Activity
import android.widget.Toast
import com.android.billingclient.api.Purchase

class TrialPurchaseFlow(private val activity: Activity, private val purchasedCallback: Runnable) {
    /**
     * The listeners are declared before the dialog fields because Kotlin runs property
     * initializers in order. If the listeners were declared later, the dialog constructors would
     * receive them before they were assigned.
     */
    private val trialListener = object : TrialPickerDialog.TrialListener {
        override fun onAccept() {
            Analytics.logEvent(activity, "offer_1_continue", source)
            BillingHelper.purchase(activity, "voice_changer_pro_trial", object : PurchaseCallback {
                override fun onPurchased(purchase: Purchase?) {
                    Analytics.logEvent(activity, "offer_1_purchase_success", source)
                    purchasedCallback.run()
                    trialDialog?.dismiss()
                }

                override fun onPurchaseError(error: String, responseCode: Int) {
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
                    Analytics.logEvent(activity, "offer_1_purchase_failed", source, error)
                }
            })
        }

        override fun onDismiss() {
            offerDialog?.show()
            Analytics.logEvent(activity, "offer_2_show", source)
        }
    }

    private val offerListener = object : ProAdDialog.OnStartListener {
        override fun onStart() {
            Analytics.logEvent(activity, "offer_2_continue", source)
            BillingHelper.purchase(activity, "voice_changer_pro_trial", object : PurchaseCallback {
                override fun onPurchased(purchase: Purchase?) {
                    Analytics.logEvent(activity, "offer_2_purchase_success", source)
                    purchasedCallback.run()
                    offerDialog?.dismiss()
                }

                override fun onPurchaseError(error: String, responseCode: Int) {
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
                    Analytics.logEvent(activity, "offer_2_purchase_failed", source, error)
                }
            })
        }
    }

    /**
     * Both dialogs are built together with the flow, so the picker's auto-scroll and 5-second
     * close timer start here rather than in showTrial.
     */
    private var trialDialog: TrialPickerDialog? = TrialPickerDialog(activity, trialListener)
    private var offerDialog: ProAdDialog? = ProAdDialog(activity, offerListener)
    /**
     * The listeners read source when each event happens, so a later showTrial call changes the
     * source logged for any event that follows.
     */
    private var source: String? = null

    fun showTrial(source: String?) {
        val purchased = BillingHelper.isPurchased(activity)
        if (purchased) {
            return
        }

        this.source = source
        trialDialog?.show()
        Analytics.logEvent(activity, "offer_1_show", this.source)
    }
}
