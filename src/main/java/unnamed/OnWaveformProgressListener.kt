/*
 * Callback for progress changes on a WaveformSeekBar, passing the new progress and a fromUser
 * flag.
 */
package unnamed

import com.masoudss.lib.WaveformSeekBar

interface OnWaveformProgressListener {
    fun onProgressChanged(
        waveformSeekBar: WaveformSeekBar,
        progress: Int,
        fromUser: Boolean
    )
}
