package com.lordadex.voicechanger.ui.activities

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin

/** A mono 16-bit WAV tone of n samples (one second by default) at rate, in f (its folder made). */
internal fun wav(f: File, rate: Int = 8000, n: Int = rate): File {
    f.parentFile!!.mkdirs()
    val b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN)
    b.put("RIFF".toByteArray()).putInt(36 + 2 * n).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
        .putInt(rate).putInt(2 * rate).putShort(2).putShort(16).put("data".toByteArray()).putInt(2 * n)
    for (i in 0 until n) b.putShort((8000 * sin(i * 0.3)).toInt().toShort())
    f.writeBytes(b.array())
    return f
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper (unless idling is false) until what holds; fails after ten seconds. */
internal fun waitFor(idling: Boolean = true, what: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (true) {
        if (idling) idle()
        if (what()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** The list's rows, laid out in a 600 x 3000 frame. */
internal fun rows(rv: RecyclerView): List<View> {
    rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 600, 3000)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}
