/*
 * Drives a scrolling amplitude display. A background thread wakes every few milliseconds and posts
 * one tick to the UI thread, where bars are removed, added, moved and grown inside the given
 * ViewGroup. Bars are added every 30 ticks at the right edge, with a height taken from the latest
 * amplitude. They move left one pixel every 3 ticks, grow every 2, and are removed once they reach
 * the left edge. setRunning(false) pauses ticking while the thread keeps looping; stop ends the
 * thread.
 */
package unnamed

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.github.squti.androidwaverecorder.WaveRecorder
import kotlin.math.log10

class WaveVisualizer {
    private var thread: Thread? = null
    private val bars = ArrayList<AmplitudeBar>()
    private var lastHeight = 0
    private var lastTick: Long = 0
    private var running = true
    /**
     * Counts skipped add-ticks; stop() resets it, so the first two additions after a restart add
     * nothing.
     */
    private var counter = 0
    private var amplitude = 0.0

    fun start(activity: Activity, viewGroup: ViewGroup, waveRecorder: WaveRecorder?) {
        thread = Thread {
            while (true) {
                activity.runOnUiThread {
                    if (running) {
                        lastTick++
                        if (lastTick == Long.MAX_VALUE) lastTick = 0

                        removeDeadBars(viewGroup)

                        // Converts the raw amplitude to a scaled decibel value, floored at -200
                        waveRecorder?.onAmplitudeListener = { v ->
                            amplitude = 20 * log10(v.toDouble() / Short.MAX_VALUE) * 4
                            if (amplitude < -200) amplitude = -200.0
                        }

                        addBar(viewGroup, lastTick, amplitude)
                        moveBars(lastTick)
                        growBars(lastTick)
                    }
                }


                try {
                    Thread.sleep(3)
                } catch (e: InterruptedException) {
                    // stop() interrupts the thread
                    break
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Runnables already posted may still run after stop(). Add, move and grow check thread for
        // null and then do nothing.
        thread!!.start()
    }

    fun stop() {
        thread?.interrupt()
        thread = null
        counter = 0
    }

    @Synchronized
    private fun removeDeadBars(viewGroup: ViewGroup) {
        var i = 0
        val size = bars.size
        while (i < size) {
            try {
                val current = bars.get(i)
                if (current.hasReachedEdge()) {
                    viewGroup.removeView(current)
                    bars.remove(current)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            i++
        }
    }

    @Synchronized
    private fun growBars(tick: Long) {
        if (thread == null) return
        if ((tick % 2).toInt() != 0) return
        for (bar in bars) {
            bar.grow()
        }
    }

    @Synchronized
    private fun moveBars(tick: Long) {
        if (thread == null) return
        if ((tick % 3).toInt() != 0) return
        for (bar in bars) {
            bar.moveLeft()

        }
    }

    // Adds a new bar every 30 ticks, sized from the current amplitude
    @Synchronized
    private fun addBar(viewGroup: ViewGroup, tick: Long, amplitude: Double) {
        if (thread == null) return
        if ((tick %30).toInt() !=0) return
        // Shifts the floored scale up by 200, so -80 becomes 120 and -200 becomes 0.
        var amplitudeDraw = amplitude + 200

        if (counter < 2) {
            counter++
        } else {
            if (amplitudeDraw - lastHeight >= 10) {
                lastHeight = amplitudeDraw.toInt()
                if (lastHeight < 10) lastHeight = 10
                val added = AmplitudeBar(viewGroup.context, viewGroup.width, lastHeight)
                viewGroup.addView(added)
                bars.add(added)
                Log.d("amplitude", "view=" + lastHeight)
            } else {
                // Adds the difference again: with lastHeight 100, a draw of 105 gives 110 and a
                // draw of 60 gives 20, which is then clamped to 10..200.
                amplitudeDraw += 10 - (10 - (amplitudeDraw - lastHeight))
                lastHeight = amplitudeDraw.toInt()
                if (lastHeight > 200) lastHeight = 200
                if (lastHeight < 10) lastHeight = 10
                Log.d("c", "view=" + lastHeight)
                val added = AmplitudeBar(viewGroup.context, viewGroup.width, lastHeight)
                viewGroup.addView(added)
                bars.add(added)
            }
        }
    }

    fun setRunning(running: Boolean) {
        this.running = running
    }
}
