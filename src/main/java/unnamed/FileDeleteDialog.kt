/*
 * Confirmation dialog for deleting a recording. configure() must be called before showing, since
 * the buttons have no listeners until then. No just dismisses; Yes deletes the file, drops its
 * record, posts a DeleteEvent and drops a second record keyed by a name derived from the display
 * name.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import com.lordadex.voicechanger.R
import com.balysv.materialripple.MaterialRippleLayout
import org.greenrobot.eventbus.EventBus

class FileDeleteDialog(context: Context) : Dialog(context) {
    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        context.setTheme(R.style.mm)
        setContentView(R.layout.av)
    }

    fun configure(path: String, name: String): FileDeleteDialog {
        bindActions(path, name)
        return this
    }

    private fun bindActions(path: String, name: String) {
        val btnNo = this.findViewById<MaterialRippleLayout>(AppResources.ViewIds.ripNo)
        val btnYes = this.findViewById<MaterialRippleLayout>(AppResources.ViewIds.ripYes)
        btnNo.setOnClickListener {
            this.dismiss()
        }
        btnYes.setOnClickListener {
            FileManager.deleteFile(context, path)
            FileManager.removeRecord(path)
            EventBus.getDefault().post(DeleteEvent(path))
            var fileName = name
            try {
                // Keeps the text from 8 characters before the last underscore, e.g.
                // "voice12345678_ab" gives "12345678_ab". With no underscore, or fewer than 8
                // characters before it, the negative start throws and the full name is kept.
                val index = fileName.lastIndexOf("_")
                val substring = index - 8
                fileName = fileName.substring(substring)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            FileManager.removeRecord(AppUtils.toFileName(fileName))
            this.dismiss()
        }
    }
}
