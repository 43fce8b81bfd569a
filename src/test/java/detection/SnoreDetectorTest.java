/*
 * Checks that this SnoreDetector keeps a fragment of 5 frames and drops one of 4 frames and one of
 * 60 frames. It forwards the kept fragment to its listener and stores it in its result.
 */
package detection;

import static org.junit.Assert.assertEquals;
import static signal.SyntheticAudio.list;
import static signal.SyntheticAudio.sound;

import com.seldatec.osahsdetection.bean.SnoreBean;
import com.seldatec.osahsdetection.interfaces.ProcessorListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric, as the other tests that load SAlgorithms' native libraries into its sandbox. */
@RunWith(RobolectricTestRunner.class)
public class SnoreDetectorTest {

    @Test
    public void dropsFragmentsUnderFiveFramesAndOfSixty() {
        SnoreDetector detector = new SnoreDetector();
        List<Long> heard = new ArrayList<>();
        detector.setProcessorListener(new ProcessorListener() {
            @Override
            public void onFragmentOccurred(long fragBegin, long fragEnd, boolean fsnore) {
                heard.add(fragBegin);
            }

            @Override
            public void onSnoreDetected(ArrayList<SnoreBean> snoreBeansBuffer) {
            }
        });

        // Frames 0 to 3 are 4 frames. The sample count, 4 × 1024, matches that span.
        detector.onFragmentOccurred(0, 3, list(sound(4 * 1024, 0, 150, 3000)));
        // Frames 10 to 69 are 60 frames, and this fragment is dropped too.
        detector.onFragmentOccurred(10, 69, list(sound(60 * 1024, 0, 150, 3000)));
        detector.onFragmentOccurred(100, 104, list(sound(5 * 1024, 0, 150, 3000)));

        // Only the fragment starting at frame 100 reaches the listener.
        assertEquals(List.of(100L), heard);
        assertEquals(1, detector.getResult().getFragmentBeans().size());
        assertEquals(100, detector.getResult().getFragmentBeans().get(0).getFragStartIndex());
    }
}
