/*
 * Builds a title-less dialog on a transparent window that shows the app's version and offers two
 * actions: close, or open the app's Play Store page and then close. All setup runs in the
 * constructor, so the dialog is ready to show once created. self() returns the same instance for
 * call chaining.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Window
import android.widget.TextView
import com.lordadex.voicechanger.R
import com.balysv.materialripple.MaterialRippleLayout

class AboutDialog(context: Context) : Dialog(context) {

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Must run before setContentView below, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        context.setTheme(R.style.mm)
        setContentView(R.layout.au)
        setupViews()
        setupListeners()
        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

        val txtVersion = findViewById<TextView>(AppResources.ViewIds.txtVersion)
        // The version line is the b1 string, a space, then the versionName reported by the package
        // manager.
        txtVersion.text = context.getString(R.string.b1) + " " + packageInfo.versionName
    }

    private fun setupListeners() {
        findViewById<MaterialRippleLayout>(AppResources.ViewIds.txtCloseAbout).setOnClickListener { v -> this.dismiss() }
        findViewById<MaterialRippleLayout>(AppResources.ViewIds.txtCheckUpdate).setOnClickListener { v ->
            val appPackageName = context.packageName
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            context.startActivity(intent)
            this.dismiss()

        }
    }



    private fun setupViews() {

    }

    fun self(): AboutDialog {
        return this
    }

}
