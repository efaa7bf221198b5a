/*
 * Collects a star rating and routes the user by its value. A rating above 3 opens the app's store
 * details page and marks the app rated. A rating from 1 to 3 opens FeedbackDialog with the rating
 * truncated to an Int, and below 1 the rate button stays disabled. withType wires the rating bar
 * and close button, so it must be called before show. With type "ratefinish", closing and a high
 * rating post RateEvent; a high rating then leaves the dialog open instead of dismissing it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.Window
import android.widget.ImageView
import com.lordadex.voicechanger.R
import com.balysv.materialripple.MaterialRippleLayout
import com.bumptech.glide.Glide
import com.willy.ratingbar.ScaleRatingBar
import org.greenrobot.eventbus.EventBus
import unnamed.AppResources.ViewIds

class RateDialog(context: Context) : Dialog(context) {

    /**
     * Elapsed-realtime of the last accepted rate tap, starting at 0, used to drop rapid repeat
     * taps.
     */
    private var lastClickTime: Long = 0

    init {
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        context.setTheme(R.style.mm)
        setContentView(R.layout.b0)

        loadRateImage()
    }

    private fun loadRateImage() {
        Glide.with(context).load(R.drawable.de).into(findViewById<ImageView>(ViewIds.imgRate))
    }

    fun withType(type: String): RateDialog {
        setupRatingBar(type)
        return this
    }

    private fun setupRatingBar(type: String) {
        // The rate button starts disabled and half transparent until the bar reports a rating of
        // at least 1.
        findViewById<MaterialRippleLayout>(ViewIds.ripRateNow).isEnabled = false
        findViewById<MaterialRippleLayout>(ViewIds.ripRateNow).alpha = 0.5f

        findViewById<ScaleRatingBar>(ViewIds.simpleRatingBar).setOnRatingChangeListener { ratingBar, rating, fromUser ->
            if (rating < 1) {
                findViewById<MaterialRippleLayout>(ViewIds.ripRateNow).isEnabled = false
                findViewById<MaterialRippleLayout>(ViewIds.ripRateNow).alpha = 0.5f
            } else {
                // Each rating change installs a fresh click listener that captures that rating, so
                // moving from 4 stars to 2 swaps the store action for feedback.
                setupRateNow(rating, type)
            }
        }

        setupCloseButton(type)
    }

    private fun setupCloseButton(type: String) {
        if (type == "ratefinish") {
            findViewById<MaterialRippleLayout>(ViewIds.txtCloseRate).setOnClickListener {
                EventBus.getDefault().post(RateEvent(type))
                dismiss()
            }
        } else {
            findViewById<MaterialRippleLayout>(ViewIds.txtCloseRate).setOnClickListener {
                dismiss()
            }
        }
    }

    // High ratings open the store page, low ratings open the feedback dialog
    private fun setupRateNow(rating: Float, type: String) {
        findViewById<MaterialRippleLayout>(ViewIds.ripRateNow).isEnabled = true
        findViewById<MaterialRippleLayout>(ViewIds.ripRateNow).alpha = 1f
        findViewById<MaterialRippleLayout>(ViewIds.ripRateNow).setOnClickListener {
            // Taps within 1000 ms of the last accepted one are ignored; for example, a tap at 5400
            // after an accepted tap at 5000 does nothing.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return@setOnClickListener
            }
            lastClickTime = SystemClock.elapsedRealtime()
            // Only ratings strictly above 3 reach the store, such as 3.5 or 4; exactly 3.0 goes to
            // feedback.
            if (rating > 3) {
                val appPackageName = context.packageName
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                context.startActivity(intent)
                AppUtils.markRated(context)
                if (type == "ratefinish") {
                    EventBus.getDefault().post(RateEvent(type))
                } else {
                    dismiss()
                }
            } else {
                val dialog = FeedbackDialog(context)
                // toInt truncates, so a rating of 2.5 reaches the feedback dialog as 2.
                dialog.configure(type, rating.toInt()).show()
                dismiss()
            }
        }
    }

}
