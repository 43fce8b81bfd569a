package vad;

import com.seldatec.osahsdetection.bean.AudioFragmentBean;
import com.seldatec.osahsdetection.interfaces.VadListener;

import java.util.ArrayList;
import java.util.LinkedList;

import signal.AudioState;

/**
 * 静音与打鼾检测：每次调用处理一帧（1024个采样，8000Hz，128ms），
 * 连续的打鼾帧组成一个分段，在其后的第一个静音帧时回调
 **/
public class VadDetector {
    /**
     * A snore frame's power stands this many times (10 dB) above the background level.
     */
    private static final double SNORE_POWER_RATIO = 10.0;
    /**
     * Power of a sound with an RMS of 100 (about -50 dBFS): digital silence and faint hiss stay
     * below it, so they never open a fragment while the background is still low.
     */
    private static final double MIN_SNORE_POWER = 100.0 * 100.0;
    /**
     * Zero crossings per sample of a tone near 1 kHz; a snore is lower-pitched and crosses less
     * often, while hiss crosses at about half of all samples.
     */
    private static final double MAX_SNORE_ZERO_CROSSING = 0.25;
    /**
     * Share of the old background level kept at each silent frame, so it follows the room's noise
     * over a few seconds.
     */
    private static final double BACKGROUND_KEEP = 0.9;

    /**
     * Called once per finished fragment, on the thread that calls process.
     */
    private final VadListener listener;
    /**
     * Frames of the fragment still open; emptied each time a fragment is delivered.
     */
    private final ArrayList<AudioFragmentBean> snoreFrames = new ArrayList<>();
    /**
     * Negative means no silent frame seen yet, so the threshold is MIN_SNORE_POWER alone.
     */
    private double backgroundPower = -1;
    private long frameIndex = 0;

    public VadDetector(VadListener listener) {
        this.listener = listener;
    }

    public void process(short[] rawData) {
        AudioFragmentBean frame = new AudioFragmentBean();
        // 录音缓冲区每次都会被复用，所以保存副本
        frame.setData(rawData.clone());
        frame.setFrameIndex(frameIndex++);
        frame.setDataPower(power(rawData));
        frame.setZeroCrossing(zeroCrossingRate(rawData));
        // Example: with a background of 2000 the bar is max(10000, 20000) = 20000.
        boolean snore = frame.getDataPower() >= Math.max(MIN_SNORE_POWER, backgroundPower * SNORE_POWER_RATIO)
                && frame.getZeroCrossing() <= MAX_SNORE_ZERO_CROSSING;
        frame.setFragState(snore ? AudioState.AUDIO_SNORE : AudioState.AUDIO_SILENCE);

        if (frame.getFragState() == AudioState.AUDIO_SNORE) {
            snoreFrames.add(frame);
            // Snore frames leave the background alone, so a long snore cannot raise its own
            // threshold.
            return;
        }
        // The first silent frame sets the level outright; later ones mix in a tenth: 0.9 * 2000 +
        // 0.1 * 3000 = 2100.
        backgroundPower = backgroundPower < 0 ? frame.getDataPower()
                : backgroundPower * BACKGROUND_KEEP + frame.getDataPower() * (1 - BACKGROUND_KEEP);
        // A run of snore frames is delivered only when a silent frame follows it.
        if (!snoreFrames.isEmpty()) {
            LinkedList<Short> fragData = new LinkedList<>();
            for (AudioFragmentBean snoreFrame : snoreFrames) {
                for (short sample : snoreFrame.getData()) {
                    fragData.add(sample);
                }
            }
            // Start and end are inclusive frame indexes: eight frames from 10 give 10 and 17.
            long start = snoreFrames.get(0).getFrameIndex();
            long end = snoreFrames.get(snoreFrames.size() - 1).getFrameIndex();
            // Cleared before the callback, so the next snore frame opens a new fragment.
            snoreFrames.clear();
            listener.onFragmentOccurred(start, end, fragData);
        }
    }

    /**
     * 功率：采样平方的均值
     */
    private static double power(short[] data) {
        double sum = 0;
        for (short sample : data) {
            // The square is an int: 32768 * 32768 still fits, so it cannot overflow.
            sum += sample * sample;
        }
        return sum / data.length;
    }

    /**
     * 过零率：相邻采样符号改变的比例
     */
    private static double zeroCrossingRate(short[] data) {
        int crossings = 0;
        for (int i = 1; i < data.length; i++) {
            // Zero counts as non-negative, so a step from 0 to -1 is a crossing.
            if ((data[i - 1] < 0) != (data[i] < 0)) {
                crossings++;
            }
        }
        // Divided by all samples: a 1 kHz tone crosses about 256 times in 1024, giving 0.25.
        return (double) crossings / data.length;
    }
}
