/*
 * Builds a dialog that outside taps cannot close, with a transparent window and a rounded
 * background image loaded by Glide. Construction also asks BillingHelper for the details of the
 * "voice_changer_pro_trial" SKU, handing it a TrialSkuListener that looks that key up in the
 * returned map. The start button hands control to the OnStartListener given by the caller and
 * leaves the dialog open. The close image only dismisses.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.lordadex.voicechanger.R
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.android.billingclient.api.SkuDetails
import java.util.HashMap

class ProAdDialog(context: Context, private val callback: OnStartListener) : AppCompatDialog(context) {

    init {
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.az)
        // Outside taps are ignored, so the close image is the visible way to leave.
        setCanceledOnTouchOutside(false)
        loadBackground()
        loadTrialPrice()
        setupClickListeners()
    }

    private fun loadBackground() {
        Glide.with(context)
            .load(R.drawable.al)
            .into(findViewById<RoundedImageView>(AppResources.ViewIds.imgBgPro)!!)
    }

    private fun loadTrialPrice() {
        BillingHelper.querySkuDetails(context,
            listOf("voice_changer_pro_trial"),
            TrialSkuListener())
    }

    interface OnStartListener {
        fun onStart()
    }

    class TrialSkuListener : SkuDetailsListener {
        override fun onSkuDetailsLoaded(skuDetailsMap: HashMap<String, SkuDetails>) {
            // The map is keyed by SKU id, so the lookup uses the same id that was queried; a
            // missing key gives null.
            val details = skuDetailsMap["voice_changer_pro_trial"]
            if (details != null) {
            }
        }

        override fun onSkuDetailsFailed() {}
    }

    private fun notifyCallback() {
        // The dialog stays open here, so dismissing after start is left to the listener.
        callback.onStart()
    }

    private fun setupClickListeners() {
        findViewById<TextView>(AppResources.ViewIds.btnStartFree)!!.setOnClickListener {
            notifyCallback()
        }
        findViewById<ImageView>(AppResources.ViewIds.btnCloseAd)!!.setOnClickListener {
            dismiss()
        }
    }
}
