/*
 * Runs the voice engine through VoiceUtil.record with a RecordUtils callback, on WAV inputs the
 * test writes at 16 kHz and 16 bits. render renders one effect, checks the event order (start,
 * rising floats ending at 1, complete), then parses the 44-byte header and returns the samples.
 * amp measures the amplitude of a single frequency, which is how pitch shifts, ring modulation and
 * filtering are told apart.
 */
package com.lordadex.voicechanger.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The engine as SaveFileActivity and VoiceProcessor call it, on WAV files (and an MP3) the test makes. */
public class VoiceEngineTest {
    private static final int RATE = 16000;
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private final List<Object> events = new ArrayList<>();

    @Test
    public void eachEffectChangesTheAudioAsItsNameSays() throws Exception {
        int n = RATE;
        short[] in = new short[n];
        // One second of a 1000 Hz tone and a 100 Hz tone, each of amplitude 8000, so their sum
        // peaks at 16000 and fits in a short.
        for (int i = 0; i < n; i++)
            in[i] = (short) Math.round(8000 * Math.sin(2 * Math.PI * 1000 * i / RATE) + 8000 * Math.sin(2 * Math.PI * 100 * i / RATE));
        String src = wav("rec.mp3", in, 1); // WAV data under an .mp3 name, as the recorder writes it
        assertEquals(0, VoiceUtil.init(src));
        int d = RATE / 4;
        for (int e = 0; e < VoiceUtil.getEffectCount(); e++) {
            short[] out = render(src, e);
            switch (VoiceUtil.getEffectName(e)) {
                case "Normal": assertArrayEquals(in, out); break;
                case "Chipmunk": // higher and shorter
                    // Speed 1.5: 16000 samples become about 10667 (within 2), and the 1000 Hz tone
                    // moves to 1500 Hz.
                    assertEquals(n / 1.5, out.length, 2);
                    assertTrue(amp(out, 1500) > 6000 && amp(out, 1000) < 500); break;
                case "Monster": // lower and longer
                    // Speed 0.7: about 22857 samples, and 1000 Hz drops to 700 Hz.
                    assertEquals(n / 0.7, out.length, 2);
                    assertTrue(amp(out, 700) > 6000 && amp(out, 1000) < 500); break;
                case "Echo": // the voice, then delayed fading copies
                    // Two delays of d = 4000 samples add 8000, giving 24000. The first 4000 are
                    // the dry input, and the last 4000 hold only the second copy: a quarter of the
                    // input's last quarter, within 1.
                    assertEquals(n + 2 * d, out.length);
                    for (int i = 0; i < d; i++) assertEquals(in[i], out[i]);
                    for (int i = n + d; i < n + 2 * d; i++) assertEquals(0.25 * in[i - 2 * d], out[i], 1);
                    break;
                case "Robot": // ring modulation moves each tone to two side tones
                    assertEquals(n, out.length);
                    // Side tones at 1000 ± 60 Hz mean the 1000 Hz tone is multiplied by a 60 Hz
                    // one, and the tone itself must nearly vanish.
                    assertTrue(amp(out, 940) > 3000 && amp(out, 1060) > 3000 && amp(out, 1000) < 500); break;
                case "Reverse":
                    for (int i = 0; i < n; i++) assertEquals(in[n - 1 - i], out[i]);
                    break;
                case "Telephone": // the low tone is cut, the speech band kept
                    assertTrue(amp(out, 1000) > 6000 && amp(out, 100) < 0.15 * amp(out, 1000)); break;
                // An effect name with no case fails, so every new effect needs a check here.
                default: fail("no check for " + VoiceUtil.getEffectName(e));
            }
        }
    }

    @Test
    public void stereoWavAndMp3AreToldApartByContent() throws Exception {
        short[] in = new short[RATE / 2];
        for (int i = 0; i < in.length; i++) in[i] = (short) (i * 7 % 20000 - 10000);
        String stereo = wav("stereo.mp3", in, 2);
        // Both channels hold the same samples, so folding to mono under effect 0 must return the
        // input exactly. The .mp3 name must not stop the file being read as WAV.
        assertArrayEquals(in, render(stereo, 0));

        File mp3 = dir.newFile("tone.wav"); // MP3 data of a 1 kHz tone under a .wav name
        try (InputStream res = getClass().getResourceAsStream("tone.mp3")) {
            Files.write(mp3.toPath(), res.readAllBytes());
        }
        assertEquals(0, VoiceUtil.init(mp3.getPath()));
        short[] out = render(mp3.getPath(), 0);
        // The decoded length is only bounded from below; the 1 kHz tone must dominate and 500 Hz
        // must stay weak.
        assertTrue(out.length >= RATE / 2 && amp(out, 1000) > 8000 && amp(out, 500) < 500);
    }

    /**
     * The timeout turns a search that never advances on the looping chunk into a failure rather
     * than a hang.
     */
    @Test(timeout = 20000)
    public void unreadableSourceThrowsAndReportsNothing() throws Exception {
        File text = dir.newFile("notes.mp3");
        Files.write(text.toPath(), "not audio at all".getBytes(StandardCharsets.US_ASCII));
        // A chunk whose size (-8) would step the search back onto itself.
        File loop = dir.newFile("loop.mp3");
        Files.write(loop.toPath(), ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes()).putInt(12).put("WAVEjunk".getBytes()).putInt(-8).array());
        String dst = new File(dir.getRoot(), "out.mp3").getPath();
        new RecordUtils().setCallBack(callBack());
        // Text, the looping chunk, an empty file and a missing path must each make record throw
        // IOException and make init return -1.
        for (String src : new String[]{text.getPath(), loop.getPath(), dir.newFile("empty.mp3").getPath(), dst + ".missing"}) {
            try {
                VoiceUtil.record(src, dst, 1);
                fail("read " + src);
            } catch (IOException expected) {
            }
            assertEquals(-1, VoiceUtil.init(src));
        }
        assertTrue(events.isEmpty());
        assertFalse(new File(dst).exists());
    }

    /** Renders through SaveFileActivity's path, checks the callback and reads the WAV back. */
    private short[] render(String src, int effect) throws Exception {
        events.clear();
        new RecordUtils().setCallBack(callBack());
        // The VoiceChanger subfolder is not created here, so record has to create it.
        File dst = new File(dir.getRoot(), "VoiceChanger/out" + effect + ".mp3");
        VoiceUtil.record(src, dst.getPath(), effect);
        assertEquals("start", events.get(0));
        assertEquals("complete", events.get(events.size() - 1));
        for (int i = 1; i < events.size() - 1; i++)
            assertTrue(events.get(i) instanceof Float && (i == 1 || (Float) events.get(i) > (Float) events.get(i - 1)));
        assertEquals(1f, (Float) events.get(events.size() - 2), 0);
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(dst.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0x46464952, b.getInt(0)); // "RIFF"
        // Offset 24 holds the sample rate; offset 40 holds the data size, which must equal every
        // byte after the 44-byte header.
        assertEquals(RATE, b.getInt(24));
        assertEquals(b.capacity() - 44, b.getInt(40));
        short[] out = new short[(b.capacity() - 44) / 2];
        b.position(44);
        b.asShortBuffer().get(out);
        return out;
    }

    private RecordUtils.CallBack callBack() {
        return new RecordUtils.CallBack() {
            public void onStartRecord() { events.add("start"); }
            public void onRecording(float value) { events.add(value); }
            public void onRecordComple() { events.add("complete"); }
        };
    }

    private String wav(String name, short[] s, int channels) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(44 + s.length * 2 * channels).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte PCM header: the RIFF size is the file length minus 8, the format is 1, the
        // byte rate is RATE*2*channels and the block align is 2*channels for 16-bit samples.
        b.put("RIFF".getBytes()).putInt(b.capacity() - 8).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(RATE).putInt(RATE * 2 * channels).putShort((short) (2 * channels))
                .putShort((short) 16).put("data".getBytes()).putInt(s.length * 2 * channels);
        for (short v : s) for (int c = 0; c < channels; c++) b.putShort(v);
        File f = dir.newFile(name);
        Files.write(f.toPath(), b.array());
        return f.getPath();
    }

    /** Amplitude of the f Hz component. */
    private static double amp(short[] s, double f) {
        // A one-bin Fourier sum scaled by 2/N, so a tone of amplitude A over whole periods gives
        // about A: a 1000 Hz tone of amplitude 8000 over 16000 samples gives 8000.
        double re = 0, im = 0;
        for (int i = 0; i < s.length; i++) {
            re += s[i] * Math.cos(2 * Math.PI * f * i / RATE);
            im += s[i] * Math.sin(2 * Math.PI * f * i / RATE);
        }
        return 2 * Math.hypot(re, im) / s.length;
    }
}
