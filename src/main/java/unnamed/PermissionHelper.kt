/*
 * Requests the app's required permissions under request code 1000. Once every one is granted, it
 * creates the VoiceChanger/.Voice folder on external storage with an empty LastRecord.mp3, then
 * hides the given view. checkAndRequestPermissions starts the flow, or hides the view at once if
 * all permissions are held. The Activity must pass its result into onRequestPermissionsResult.
 * Both methods cast the context to Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import java.io.File

/**
 * Permission + storage directory setup.
 */
class PermissionHelper {

    /**
     * Set by any denied result in the answer being handled; each answer starts clear.
     */
    private var permissionDenied = false

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
        context: Context,
        btnPermission: TextView,
        view: View
    ) {
        if (requestCode == 1000) {
            permissionDenied = false
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionDenied = true
                    // A denial with no rationale to show means the user chose not to be asked
                    // again. In that case the button text changes through ShowPermissionTextTask,
                    // posted to the button's queue.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            context as Activity,
                            permissions[i]!!
                        )
                    ) {
                        permanentlyDenied = true
                        btnPermission.post(ShowPermissionTextTask(btnPermission))
                    }
                }
            }
            // Runs when no result was denied, including an empty result, giving e.g.
            // /storage/emulated/0/VoiceChanger/.Voice/LastRecord.mp3.
            if (!permissionDenied) {
                var path = ""
                val root = Environment.getExternalStorageDirectory()
                val folder = "VoiceChanger"
                val subFolder = ".Voice"
                path += root.absolutePath + File.separator + folder + File.separator + subFolder + File.separator
                val voiceFolder = File(path)
                if (!voiceFolder.exists()) {
                    voiceFolder.mkdirs()
                }
                path += "LastRecord.mp3"
                // createNewFile leaves an existing file untouched and returns false.
                File(path).createNewFile()
                hideView(view)
            }
        }
    }

    fun hideView(view: View) {
        view.visibility = View.GONE
    }

    fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    fun checkAndRequestPermissions(context: Context, view: View) {
        val requiredPermissions = AppUtils.requiredPermissions()
        val hasPermission = hasPermissions(context, *requiredPermissions)
        if (!hasPermission) {
            ActivityCompat.requestPermissions(
                context as Activity,
                AppUtils.requiredPermissions(),
                1000
            )
        } else {
            hideView(view)
        }
    }

    /**
     * A null context or an empty permission list counts as granted.
     */
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    fun openAppSettings(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }

    companion object {
        /**
         * Shared by all instances; nothing here clears it, so once set it stays true for the rest
         * of the process.
         */
        private var permanentlyDenied = false

        fun isPermanentlyDenied(): Boolean {
            return permanentlyDenied
        }
    }
}
