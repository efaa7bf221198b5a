/*
 * Shows a yes/no confirmation dialog and reports the answer over the default EventBus. The no
 * button posts NoClickedEvent. The yes button posts StopSaveFile carrying the path given to
 * withMessage. Either button then dismisses the dialog, and withMessage must be called before show
 * so that the buttons have listeners.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import com.lordadex.voicechanger.R
import com.balysv.materialripple.MaterialRippleLayout
import org.greenrobot.eventbus.EventBus
import unnamed.AppResources.ViewIds

class ConfirmDialog(context: Context) : Dialog(context) {

    init {
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // This must run before setContentView, because a window rejects feature requests once its
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        context.setTheme(R.style.mm)
        setContentView(R.layout.av)
    }

    fun withMessage(path: String): ConfirmDialog {
        // The message is a fixed string resource; path is never displayed, only handed on to the
        // yes button.
        findViewById<TextView>(ViewIds.txtToad).text = context.getString(R.string.eo)
        setupButtons(path)
        return this
    }

    private fun setupButtons(path: String) {
        findViewById<MaterialRippleLayout>(ViewIds.ripNo).setOnClickListener {
            EventBus.getDefault().post(NoClickedEvent())
            dismiss()
        }
        findViewById<MaterialRippleLayout>(ViewIds.ripYes).setOnClickListener {
            EventBus.getDefault().post(StopSaveFile(path))
            dismiss()
        }
    }
}
