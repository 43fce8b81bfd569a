package audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import audio.AudioRecorder.RecordState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    /** Idles the main looper, where the recorder posts its states, until the state is heard. */
    public static void awaitState(List<RecordState> heard, RecordState state) throws InterruptedException {
        for (int i = 0; i < 1000 && !heard.contains(state); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void stateListenerHearsRecordingThenIdle() throws Exception {
        AudioRecorder recorder = AudioRecorder.getInstance();
        List<RecordState> heard = new ArrayList<>();
        recorder.setStateListener(heard::add);
        AudioRecorder.initDirs(RuntimeEnvironment.getApplication());

        recorder.startRecording(false);
        awaitState(heard, RecordState.RECORDING);
        assertEquals(List.of(RecordState.RECORDING), heard);

        recorder.stop();
        awaitState(heard, RecordState.IDLE);
        assertEquals(RecordState.IDLE, heard.get(heard.size() - 1));
    }
}
