/*
 * Feeds VadDetector made-up audio frame by frame. A tone between stretches of faint noise must
 * come back as one fragment, with exact frame indexes and the tone's samples. Digital silence and
 * loud hiss must open no fragment at all.
 */
package vad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static signal.SyntheticAudio.list;
import static signal.SyntheticAudio.sound;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class VadDetectorTest {
    private final List<long[]> fragments = new ArrayList<>();
    private final List<LinkedList<Short>> fragmentData = new ArrayList<>();
    private final VadDetector vad = new VadDetector((start, end, snoreList) -> {
        fragments.add(new long[]{start, end});
        fragmentData.add(snoreList);
    });
    /**
     * One buffer is reused for every frame, so the test fails if VadDetector keeps a reference
     * instead of a copy.
     */
    private final short[] buffer = new short[1024];

    /** Hands the samples over frame by frame in one reused buffer, as AudioRecorder does. */
    private void feed(short[] samples) {
        // The sample count must be a multiple of 1024, or the last arraycopy runs past the end and
        // throws.
        for (int i = 0; i < samples.length; i += buffer.length) {
            System.arraycopy(samples, i, buffer, 0, buffer.length);
            vad.process(buffer);
        }
    }

    @Test
    public void toneBetweenFaintNoiseIsOneFragment() {
        short[] tone = sound(8 * 1024, 0, 150, 3000);
        feed(sound(10 * 1024, 30));
        feed(tone);
        feed(sound(5 * 1024, 30));

        assertEquals(1, fragments.size());
        // The ten noise frames are indexes 0 to 9, and the tone takes 10 to 17. The fragment is
        // reported at frame 18, the first silent frame after it.
        assertArrayEquals(new long[]{10, 17}, fragments.get(0));
        // Equal samples show that each frame was copied before the buffer was refilled.
        assertEquals(list(tone), fragmentData.get(0));
    }

    @Test
    public void loudHissAndDigitalSilenceOpenNoFragment() {
        // All-zero frames have power 0, which is below the 10000 minimum.
        feed(new short[5 * 1024]);
        // Uniform hiss crosses zero at about half of all samples, far above the 0.25 limit, so it
        // never counts as snore however loud it is.
        feed(sound(10 * 1024, 20000));
        feed(new short[5 * 1024]);

        assertTrue(fragments.isEmpty());
    }
}
