/*
 * Checks that OsahsClassifier accepts 8 frames of a 150 Hz tone with a 300 Hz overtone, and
 * rejects a 3500 Hz tone and input of only 255 samples.
 */
package com.seldatec.osahsdetection.snorerec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static signal.SyntheticAudio.list;
import static signal.SyntheticAudio.sound;

import org.junit.Test;

public class OsahsClassifierTest {
    private final OsahsClassifier classifier = new OsahsClassifier();

    @Test
    public void snoreToneIsSnoringAndHighToneOrShortInputIsNot() {
        assertTrue(classifier.isOsahsDetected(list(sound(8 * 1024, 30, 150, 3000, 300, 1000))));
        assertFalse(classifier.isOsahsDetected(list(sound(8 * 1024, 30, 3500, 3000))));
        assertFalse(classifier.isOsahsDetected(list(sound(255, 0, 150, 3000))));
    }
}
