// A stand-in for the WaveRecorder of the android-wave-recorder library, written from its callers
// (VoiceRecorder, WaveVisualizer): records the microphone with AudioRecord (16 kHz mono PCM16) on a
// thread into a WAV file whose header is completed on stop, reporting the peak of each read.
package com.github.squti.androidwaverecorder

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.max

class WaveRecorder(private val filePath: String) {
    @Volatile
    var onAmplitudeListener: ((Int) -> Unit)? = null

    @Volatile
    private var recording = false
    private var thread: Thread? = null

    fun startRecording() {
        val size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
        record.startRecording()
        recording = true
        thread = Thread {
            RandomAccessFile(filePath, "rw").use { file ->
                file.setLength(0)
                file.write(header(0))
                val samples = ShortArray(size / 2)
                val bytes = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
                var total = 0
                while (recording) {
                    val n = record.read(samples, 0, samples.size)
                    if (n < 0) break
                    bytes.clear()
                    var peak = 0
                    for (i in 0 until n) {
                        bytes.putShort(samples[i])
                        peak = max(peak, abs(samples[i].toInt()))
                    }
                    file.write(bytes.array(), 0, n * 2)
                    total += n * 2
                    if (n > 0) onAmplitudeListener?.invoke(peak)
                }
                record.stop()
                record.release()
                file.seek(0)
                file.write(header(total))
            }
        }.apply { start() }
    }

    /** Ends the recording and returns once the file is complete. */
    fun stopRecording() {
        recording = false
        thread?.join()
        thread = null
    }

    private fun header(dataBytes: Int): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + dataBytes).put("WAVEfmt ".toByteArray())
        .putInt(16).putShort(1).putShort(1).putInt(RATE).putInt(RATE * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(dataBytes).array()

    private companion object {
        const val RATE = 16000
    }
}
