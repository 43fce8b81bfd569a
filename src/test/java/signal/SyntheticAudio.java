package signal;

import java.util.LinkedList;
import java.util.Random;

/**
 * Made-up sound at 8000 Hz for the tests.
 */
public final class SyntheticAudio {
    /**
     * Fixed seed so runs repeat; values still depend on how many samples earlier calls drew.
     */
    private static final Random RANDOM = new Random(7);

    private SyntheticAudio() {
    }

    /**
     * n samples of uniform noise of the given amplitude plus tones given as frequency, amplitude
     * pairs.
     */
    public static short[] sound(int n, int noise, double... tones) {
        short[] samples = new short[n];
        for (int i = 0; i < n; i++) {
            double value = (RANDOM.nextDouble() * 2 - 1) * noise;
            for (int t = 0; t < tones.length; t += 2) {
                // Phase is sample index over the 8000 Hz rate; tones must come in pairs, or the
                // index runs past the end.
                value += tones[t + 1] * Math.sin(2 * Math.PI * tones[t] * i / 8000);
            }
            // Rounded and cast with no clamping, so totals beyond the short range wrap around.
            samples[i] = (short) Math.round(value);
        }
        return samples;
    }

    public static LinkedList<Short> list(short[] samples) {
        LinkedList<Short> list = new LinkedList<>();
        for (short sample : samples) {
            list.add(sample);
        }
        return list;
    }
}
