/*
 * Shows an untitled dialog with a transparent window background, an image loaded with Glide, a
 * text field and two buttons. The caller must call configure after construction, because that is
 * where the click handlers are attached. The send button passes the id and the typed text to
 * FeedbackSender.send, shows a long toast, calls AppUtils.markRated and dismisses. When type is
 * "ratefinish", both buttons also post a RateEvent("ratefinish") on the default EventBus before
 * dismissing, so subscribers hear that the rating flow ended whichever button was used.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.lordadex.voicechanger.R
import com.balysv.materialripple.MaterialRippleLayout
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus

class FeedbackDialog(context: Context) : Dialog(context) {

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        context.setTheme(R.style.mm)
        setContentView(R.layout.aw)
        // The image is loaded after setContentView so findViewById can find the view; called any
        // earlier, the lookup returns null and the !! throws.
        loadFeedbackImage()
    }

    private fun loadFeedbackImage() {
        Glide.with(context)
            .load(R.drawable.db)
            .into(findViewById<ImageView>(AppResources.ViewIds.imgFeedBack)!!)
    }

    /**
     * Returns this so construction and configure can be chained; until it is called, neither
     * button responds.
     */
    fun configure(type: String, feedbackId: Int): FeedbackDialog {
        setupButtons(type, feedbackId)
        return this
    }

    private fun setupButtons(type: String, feedbackId: Int) {
        findViewById<MaterialRippleLayout>(AppResources.ViewIds.btnFeedback)!!.setOnClickListener {
            FeedbackSender.send(context, feedbackId,
                findViewById<EditText>(AppResources.ViewIds.edtFeedback)!!.text.toString())
            Toast.makeText(context, context.resources.getString(R.string.bw), Toast.LENGTH_LONG).show()
            AppUtils.markRated(context)
            // Only the exact string "ratefinish" posts the event; any other type just sends, marks
            // and dismisses.
            if (type == "ratefinish") {
                EventBus.getDefault().post(RateEvent("ratefinish"))
            }
            dismiss()
        }
        if (type == "ratefinish") {
            findViewById<MaterialRippleLayout>(AppResources.ViewIds.txtCloseFeed)!!.setOnClickListener {
                EventBus.getDefault().post(RateEvent("ratefinish"))
                dismiss()
            }
        } else {
            findViewById<MaterialRippleLayout>(AppResources.ViewIds.txtCloseFeed)!!.setOnClickListener { dismiss() }
        }
    }
}
