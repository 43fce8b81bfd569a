/*
 * Checks how SnoreDetector groups fragments. Five fragments whose gaps and peaks fall in range
 * come back as one group of SnoreBeans, and a set with two gaps out of range or three quiet peaks
 * gives nothing.
 */
package com.seldatec.osahsdetection.snorerec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldatec.osahsdetection.bean.SnoreBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class SnoreDetectorTest {
    private final List<ArrayList<SnoreBean>> groups = new ArrayList<>();
    private final SnoreDetector detector = new SnoreDetector();

    {
        // The instance block runs for each test, because JUnit builds a new test object each time.
        detector.setSnoreListener(groups::add);
    }

    /** Five fragments of 8 frames, one at each start, with the given peaks. */
    private void addFive(long[] starts, int[] peaks) {
        for (int i = 0; i < 5; i++) {
            // Each fragment covers 8 frames, from start to start + 7.
            detector.addFragment(starts[i], starts[i] + 7, peaks[i] / 2, peaks[i], true, new LinkedList<>());
        }
    }

    @Test
    public void fiveFragmentsInSnoreRhythmAreOneGroup() {
        // gaps 8, 117, 12 and 12 frames
        addFive(new long[]{0, 16, 141, 161, 181}, new int[]{300, 4000, 4000, 4000, 4000});

        // The 300 peak of the first fragment and the gaps of 8 and 117 frames still allow the
        // group.
        assertEquals(1, groups.size());
        List<SnoreBean> beans = groups.get(0);
        assertEquals(5, beans.size());
        // A snore's time runs from its fragment's start to the next fragment's start, at 128 ms a
        // frame: (7 + 8 + 1) × 128 = 2048 ms.
        assertEquals((7 + 8 + 1) * 128, beans.get(0).getSnoreTime());
        assertEquals((7 + 117 + 1) * 128, beans.get(1).getSnoreTime());
        // The last snore has no fragment after it, so it counts only its own 8 frames: 1024 ms.
        assertEquals((7 + 1) * 128, beans.get(4).getSnoreTime());
    }

    @Test
    public void twoGapsOutOfRangeOrThreeQuietPeaksGiveNoGroup() {
        int[] loud = {4000, 4000, 4000, 4000, 4000};
        // gaps 7, 12, 12 and 118 frames
        addFive(new long[]{0, 15, 35, 55, 181}, loud);
        // These gaps are all 12 frames, but three of the five peaks are 299.
        addFive(new long[]{300, 320, 340, 360, 380}, new int[]{299, 4000, 299, 4000, 299});

        assertTrue(groups.isEmpty());
    }
}
