/*
 * Runnable that sets the given TextView's text to string ds.
 */
package unnamed

import android.widget.TextView
import com.lordadex.voicechanger.R

internal class ShowPermissionTextTask(private val view: TextView) : Runnable {
    override fun run() {
        view.setText(R.string.ds)
    }
}
