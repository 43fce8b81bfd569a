/*
 * Runs SnoreRecognizerManager from start to end on a made-up night of audio read through a shadow
 * AudioRecord. The test collects the raw frames, the fragments and the groups of snores from the
 * listeners. It then checks the report from stopWork against those collections and against the
 * size of the PCM file. It also checks that the constructor throws for a token that fails the
 * check.
 */
package com.seldatec.osahsdetection.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static signal.SyntheticAudio.sound;

import android.content.Context;

import app.util.TimeTokenGenerator;
import audio.AudioRecorder;
import audio.AudioRecorderTest;

import com.seldatec.osahsdetection.bean.OsahsReportBean;
import com.seldatec.osahsdetection.bean.SnoreBean;
import com.seldatec.osahsdetection.interfaces.ProcessorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class SnoreRecognizerManagerTest {
    private static final String TOKEN = "token-of-this-test";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void refusesTokenThatFailsTheCheck() {
        // The constructor throws IllegalAccessException for this string.
        assertThrows(IllegalAccessException.class, () -> new SnoreRecognizerManager(context, "not-a-token"));
    }

    /** A second of faint noise, then ten bursts of 1 s of snore tone, one every 3.5 s. */
    private static short[] snoringNight() {
        // 8000 + 10 × 28000 = 288000 samples, 36 s at 8000 Hz, of noise with amplitude 30.
        short[] night = sound(8000 + 10 * 28000, 30);
        for (int burst = 0; burst < 10; burst++) {
            // Burst k starts at sample 8000 + k × 28000 and lasts 8000 samples. That leaves 20000
            // samples, or 2.5 s, of noise between bursts. One second is about 7.8 frames of 1024
            // samples.
            System.arraycopy(sound(8000, 30, 150, 3000, 300, 1000), 0, night, 8000 + burst * 28000, 8000);
        }
        return night;
    }

    @Test
    public void sessionReportsSnoresFromTheMicrophone() throws Exception {
        SnoreRecognizerManager manager;
        // CALLS_REAL_METHODS keeps the other static methods real, and only isTokenValid(TOKEN) is
        // stubbed. The stub holds only inside this try, so the manager is built there.
        try (MockedStatic<TimeTokenGenerator> tokens = Mockito.mockStatic(TimeTokenGenerator.class, Mockito.CALLS_REAL_METHODS)) {
            tokens.when(() -> TimeTokenGenerator.isTokenValid(TOKEN)).thenReturn(true);
            manager = new SnoreRecognizerManager(context, TOKEN);
        }
        short[] night = snoringNight();
        AtomicBoolean spent = new AtomicBoolean();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int position;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Hands out the night in order. Once it is used up, each read returns 0.
                int n = Math.min(sizeInShorts, night.length - position);
                System.arraycopy(night, position, audioData, offsetInShorts, n);
                position += n;
                // Set true by the first empty read. After that it stays true, because
                // compareAndSet expects false.
                spent.compareAndSet(false, n == 0);
                return n;
            }
        });
        List<short[]> buffers = new ArrayList<>();
        List<Boolean> fragments = new ArrayList<>();
        List<ArrayList<SnoreBean>> snores = new ArrayList<>();
        manager.setAudioDataListener(buffers::add);
        manager.setProcessorListener(new ProcessorListener() {
            @Override
            public void onFragmentOccurred(long fragBegin, long fragEnd, boolean fsnore) {
                fragments.add(fsnore);
            }

            @Override
            public void onSnoreDetected(ArrayList<SnoreBean> snoreBeansBuffer) {
                snores.add(snoreBeansBuffer);
            }
        });
        List<AudioRecorder.RecordState> states = new ArrayList<>();
        AudioRecorder.getInstance().setStateListener(states::add);

        manager.startWork();
        // Waits up to 6000 × 10 ms, 60 s, for the source to run dry.
        for (int i = 0; i < 6000 && !spent.get(); i++) {
            Thread.sleep(10);
        }
        OsahsReportBean report = manager.stopWork(true);
        AudioRecorderTest.awaitState(states, AudioRecorder.RecordState.IDLE);

        // 288000 / 1024 = 281 full frames. The last 256 samples never fill a buffer, so they
        // produce no frame.
        int frames = night.length / 1024;
        assertEquals(frames, buffers.size());
        assertEquals(1024, buffers.get(0).length);
        // Ten fragments, one for each burst, all flagged as snore.
        assertEquals(List.of(true, true, true, true, true, true, true, true, true, true), fragments);
        assertEquals(2, snores.size());
        // Two groups are reported, and the second holds five snores.
        assertEquals(5, snores.get(1).size());
        assertEquals(10, report.getSnoreCount());
        int snoreTime = 0;
        double peakDecibels = 0;
        for (SnoreBean bean : report.getSnoreBeans()) {
            snoreTime += bean.getSnoreTime();
            peakDecibels += 20 * Math.log10(bean.getSnoreMax());
        }
        assertEquals(snoreTime, report.getSnoreTime());
        // The report's decibel figure is within 1 dB of the mean of 20·log10(peak) over the ten
        // snores.
        assertEquals(peakDecibels / 10, report.getSnoreDecibel(), 1);
        // At 2 bytes per 16-bit sample, the PCM file holds exactly the full frames: 281 × 2048 =
        // 575488 bytes.
        assertEquals(frames * 2048L, new File(report.getSnorePcmLocalPath()).length());
        assertNotNull(report.getCallBackSecret());
        assertTrue(report.getSnoreAdvice().contains("打鼾10个"));
    }
}
