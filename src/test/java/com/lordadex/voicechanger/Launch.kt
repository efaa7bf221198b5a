/*
 * A Robolectric test that resolves the app's launcher activity through the package manager, takes
 * it through setup, prints every visible non-empty text in its window and renders the window to a
 * PNG. The view tree is measured and laid out at a fixed 1080 by 1920 size before drawing, because
 * nothing else gives it a size in the test.
 */
package com.lordadex.voicechanger

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program (see README): launches the manifest's launcher activity, prints the texts of its first screen
 * and saves a picture of it to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className)
            .asSubclass(android.app.Activity::class.java), launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
        val root = activity.window.decorView
        println("Screen: " + activity.javaClass.simpleName)
        printTexts(root)
        // Exact specs force the full 1080x1920 size whatever the layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target folder must already exist for the stream to open; use closes the stream even
        // if compression throws.
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/first-screen.png")
    }

    private fun printTexts(view: View) {
        // isShown needs the view and all its ancestors to be visible, so texts inside hidden
        // containers are skipped.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
