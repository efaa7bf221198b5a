package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.lordadex.voicechanger.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Shared helpers: storage paths, formatting, preferences and small UI effects.
 */
class AppUtils {

    /** Stores the screen width that scale() sizes against. */
    fun init(context: Context) {
        screenWidth = context.resources.displayMetrics.widthPixels
    }

    companion object {
        val instance = AppUtils()
        private var screenWidth = 0
        private const val PREFS = "MY_PREFS"
        private const val KEY_RATED = "IS_RATED"

        fun setupWindow(activity: Activity) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        fun openPrivacyPolicy(context: Context) {
            val url = context.getString(R.string.privacy_policy_url)
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        /** A slow endless pulse that draws the eye to the view. */
        fun applyEffect(view: View) {
            val pulse = ScaleAnimation(
                1f, 1.08f, 1f, 1.08f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            pulse.duration = 700
            pulse.repeatMode = Animation.REVERSE
            pulse.repeatCount = Animation.INFINITE
            view.startAnimation(pulse)
        }

        fun resetEffect(view: View) {
            view.clearAnimation()
        }

        /** Converts a size given for a 360-wide design to pixels of this screen (init first). */
        fun scale(px: Float): Int = (px * screenWidth / 360f).roundToInt()

        private fun rootPath(): String =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "VoiceChanger"

        fun getFilePath(name: String): String = rootPath() + File.separator + name

        fun getSavePath(name: String): String = getFilePath("$name.mp3")

        fun getTempPath(name: String): String = getFilePath(".Voice" + File.separator + name)

        /** Asks the media scanner to index the saved file. */
        fun saveFileInfo(context: Context, path: String, effect: Int) {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(File(path))
            context.sendBroadcast(intent)
        }

        fun shareFile(context: Context, path: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "audio/*"
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        }

        fun markRated(context: Context) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_RATED, true).apply()
        }

        fun isRated(context: Context): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_RATED, false)

        /** Milliseconds as "mm:ss", for example 65000 gives "01:05". */
        fun formatDuration(ms: Int): String {
            val seconds = ms / 1000
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }

        /** A sample rate in Hz as kHz, for example "44100" gives "44.1 kHz". */
        fun formatSampleRate(description: String?): String {
            val hz = description?.trim()?.toDoubleOrNull() ?: return description ?: ""
            return trimZero(hz / 1000) + " kHz"
        }

        /** A byte rate (bytes per second) as kbps, for example "32000" gives "256 kbps". */
        fun formatBitRate(description: String?): String {
            val bytes = description?.trim()?.toDoubleOrNull() ?: return description ?: ""
            return trimZero(bytes * 8 / 1000) + " kbps"
        }

        private fun trimZero(value: Double): String =
            String.format(Locale.US, "%.1f", value).removeSuffix(".0")

        fun toFileName(name: String): String = "$name.mp3"

        fun requiredPermissions(): Array<String> = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /** The one date pattern of default names: eight characters before its first "_". */
        fun dateFormatter(): SimpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
    }
}
