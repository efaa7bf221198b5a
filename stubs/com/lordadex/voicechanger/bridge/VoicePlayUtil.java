// A replacement for the native voice engine's preview player, written from its callers (the effect
// screen): plays a source through an effect with android.media.AudioTrack on a background thread.
package com.lordadex.voicechanger.bridge;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VoicePlayUtil {
    private Playback playback;

    /** Stops any preview, then plays path through the effect from the start. */
    public synchronized void play(String path, int effect) {
        stop();
        playback = new Playback(path, effect);
        new Thread(playback).start();
    }

    public synchronized void stop() {
        if (playback != null) playback.stopped = true;
        playback = null;
    }

    private static final class Playback implements Runnable {
        private final String path;
        private final int effect;
        volatile boolean stopped;

        Playback(String path, int effect) {
            this.path = path;
            this.effect = effect;
        }

        @Override
        public void run() {
            AudioTrack track = null;
            try {
                VoiceUtil.Audio audio = VoiceUtil.load(path, false);
                short[] s = VoiceUtil.apply(audio.samples, audio.rate, effect);
                byte[] pcm = new byte[s.length * 2];
                ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(s);
                int bytes = Math.max(4096, AudioTrack.getMinBufferSize(audio.rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
                track = new AudioTrack(AudioManager.STREAM_MUSIC, audio.rate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bytes, AudioTrack.MODE_STREAM);
                track.play();
                for (int off = 0; off < pcm.length && !stopped; ) {
                    int written = track.write(pcm, off, Math.min(bytes, pcm.length - off));
                    if (written <= 0) break;
                    off += written;
                }
                // Lets the last buffer play out before the track is released.
                for (long end = System.currentTimeMillis() + 1000L * bytes / 2 / audio.rate; !stopped && System.currentTimeMillis() < end; )
                    Thread.sleep(10);
            } catch (Exception e) {
                Log.w("VoicePlayUtil", "preview failed: " + path, e);
            } finally {
                if (track != null) track.release();
            }
        }
    }
}
