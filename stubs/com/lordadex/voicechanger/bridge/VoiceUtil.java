// A replacement for the native voice engine, written from its callers (VoiceProcessor, RenameDialog,
// SaveFileActivity, EffectActivity): it decodes a WAV (PCM 16-bit) or MP3 source, told apart by
// content, mixes it to mono, applies an effect computed from the samples and renders WAV data.
package com.lordadex.voicechanger.bridge;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;
import org.apache.commons.io.FileUtils;

public class VoiceUtil {
    private static final String[] NAMES = {"Normal", "Chipmunk", "Monster", "Echo", "Robot", "Reverse", "Telephone"};

    /** Mono 16-bit samples at their sample rate. */
    static final class Audio {
        final short[] samples;
        final int rate;

        Audio(short[] samples, int rate) {
            this.samples = samples;
            this.rate = rate;
        }
    }

    private static String loadedPath;
    private static Audio loaded;

    /** Reads the source for previews: 0 when it was read, -1 when not. */
    public static int init(String path) {
        try {
            load(path, true);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getEffectName(int effect) {
        return NAMES[effect];
    }

    public static int getEffectCount() {
        return NAMES.length;
    }

    /** Renders src through the effect into a WAV file at dst, reporting to RecordUtils' callback. */
    public static void record(String src, String dst, int effect) throws IOException {
        Audio audio = decode(src);
        RecordUtils.CallBack cb = RecordUtils.callBack;
        if (cb != null) cb.onStartRecord();
        short[] out = apply(audio.samples, audio.rate, effect);
        try (OutputStream os = new BufferedOutputStream(FileUtils.openOutputStream(new File(dst)))) {
            os.write(wavHeader(out.length * 2, audio.rate));
            int step = Math.max(1, audio.rate / 10);
            ByteBuffer buf = ByteBuffer.allocate(step * 2).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < out.length; i += step) {
                int end = Math.min(out.length, i + step);
                buf.clear();
                for (int j = i; j < end; j++) buf.putShort(out[j]);
                os.write(buf.array(), 0, buf.position());
                if (cb != null) cb.onRecording((float) end / out.length);
            }
        }
        if (cb != null) cb.onRecordComple();
    }

    /** The last source read by init, or the path decoded again when fresh or another path. */
    static synchronized Audio load(String path, boolean fresh) throws IOException {
        if (fresh || !path.equals(loadedPath)) {
            loaded = decode(path);
            loadedPath = path;
        }
        return loaded;
    }

    static Audio decode(String path) throws IOException {
        byte[] data = FileUtils.readFileToByteArray(new File(path));
        if (data.length >= 12 && tag(data, 0, "RIFF") && tag(data, 8, "WAVE")) return decodeWav(data);
        return decodeMp3(data);
    }

    private static boolean tag(byte[] data, int at, String tag) {
        return new String(data, at, 4, StandardCharsets.US_ASCII).equals(tag);
    }

    private static Audio decodeWav(byte[] data) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 0, rate = 0;
        int pos = 12;
        while (pos + 8 <= data.length) {
            int size = b.getInt(pos + 4);
            if (tag(data, pos, "fmt ")) {
                if (b.getShort(pos + 8) != 1 || b.getShort(pos + 22) != 16)
                    throw new IOException("only 16-bit PCM WAV is read");
                channels = b.getShort(pos + 10);
                rate = b.getInt(pos + 12);
            } else if (tag(data, pos, "data") && channels > 0) {
                // A header left unfinished may declare more than the file holds.
                int frames = Math.min(size, data.length - pos - 8) / 2 / channels;
                short[] out = new short[frames];
                for (int i = 0; i < frames; i++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) sum += b.getShort(pos + 8 + (i * channels + c) * 2);
                    out[i] = (short) (sum / channels);
                }
                return new Audio(out, rate);
            }
            // A chunk size past 2 GiB would step back; the search ends there.
            if (size < 0) break;
            pos += 8 + size + (size & 1);
        }
        throw new IOException("WAV without format or data");
    }

    private static Audio decodeMp3(byte[] data) throws IOException {
        Bitstream stream = new Bitstream(new ByteArrayInputStream(data));
        Decoder decoder = new Decoder();
        short[] out = new short[1 << 16];
        int count = 0, rate = 0;
        try {
            Header header;
            while ((header = stream.readFrame()) != null) {
                SampleBuffer frame = (SampleBuffer) decoder.decodeFrame(header, stream);
                int channels = frame.getChannelCount();
                short[] pcm = frame.getBuffer();
                rate = frame.getSampleFrequency();
                for (int i = 0; i + channels <= frame.getBufferLength(); i += channels) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) sum += pcm[i + c];
                    if (count == out.length) out = java.util.Arrays.copyOf(out, count * 2);
                    out[count++] = (short) (sum / channels);
                }
                stream.closeFrame();
            }
        } catch (JavaLayerException e) {
            throw new IOException("unreadable MP3", e);
        }
        if (count == 0) throw new IOException("neither WAV nor MP3 audio");
        return new Audio(java.util.Arrays.copyOf(out, count), rate);
    }

    /** The samples through the effect; ids out of the list keep them as they are. */
    static short[] apply(short[] in, int rate, int effect) {
        int n = in.length;
        double[] out;
        switch (effect) {
            case 1: // Chipmunk: played 1.5 times as fast, higher and shorter
                return resample(in, 1.5);
            case 2: // Monster: played at 0.7 speed, lower and longer
                return resample(in, 0.7);
            case 3: { // Echo: two fading copies, a quarter second apart
                int d = rate / 4;
                out = new double[n + 2 * d];
                for (int i = 0; i < n; i++) {
                    out[i] += in[i];
                    out[i + d] += 0.5 * in[i];
                    out[i + 2 * d] += 0.25 * in[i];
                }
                break;
            }
            case 4: // Robot: ring modulation by a 60 Hz carrier
                out = new double[n];
                for (int i = 0; i < n; i++) out[i] = in[i] * Math.sin(2 * Math.PI * 60 * i / rate);
                break;
            case 5: // Reverse
                out = new double[n];
                for (int i = 0; i < n; i++) out[i] = in[n - 1 - i];
                break;
            case 6: // Telephone: only the 300..3400 Hz band
                out = new double[n];
                for (int i = 0; i < n; i++) out[i] = in[i];
                out = biquad(biquad(out, 300, rate, true), 3400, rate, false);
                break;
            default:
                return in.clone();
        }
        short[] s = new short[out.length];
        for (int i = 0; i < s.length; i++) s[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(out[i])));
        return s;
    }

    private static short[] resample(short[] in, double speed) {
        if (in.length == 0) return in;
        short[] out = new short[(int) ((in.length - 1) / speed) + 1];
        for (int i = 0; i < out.length; i++) {
            double p = i * speed;
            int j = (int) p;
            double f = p - j;
            out[i] = (short) Math.round(in[j] * (1 - f) + in[Math.min(j + 1, in.length - 1)] * f);
        }
        return out;
    }

    /** Second-order high- or low-pass filter at f0 (Q 0.707). */
    private static double[] biquad(double[] x, double f0, int rate, boolean high) {
        double w = 2 * Math.PI * f0 / rate, cs = Math.cos(w), al = Math.sin(w) / (2 * 0.7071);
        double b1 = high ? -(1 + cs) : 1 - cs, b0 = Math.abs(b1) / 2, a0 = 1 + al, a1 = -2 * cs, a2 = 1 - al;
        double[] y = new double[x.length];
        double x1 = 0, x2 = 0, y1 = 0, y2 = 0;
        for (int i = 0; i < x.length; i++) {
            y[i] = (b0 * x[i] + b1 * x1 + b0 * x2 - a1 * y1 - a2 * y2) / a0;
            x2 = x1;
            x1 = x[i];
            y2 = y1;
            y1 = y[i];
        }
        return y;
    }

    private static byte[] wavHeader(int dataBytes, int rate) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataBytes).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes);
        return b.array();
    }
}
