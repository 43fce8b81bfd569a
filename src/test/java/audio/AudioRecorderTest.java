/*
 * Tests the AudioRecorder singleton under Robolectric, with a shadow AudioRecord whose reads are
 * scripted for each test. The tests cover the states the recorder reports, what happens when a
 * read throws, and what happens when the temp file cannot be made. The recorder posts its states
 * to the main looper, so each test waits with awaitState until the wanted state arrives. The same
 * instance serves every test, so the listener and directories are set again before each test, and
 * the audio source is cleared after it.
 */
package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioRecord;
import android.os.Looper;

import audio.AudioRecorder.RecordState;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    /** Idles the main looper, where the recorder posts its states, until the state is heard. */
    public static void awaitState(List<RecordState> heard, RecordState state) throws InterruptedException {
        // Waits up to 1000 rounds of 10 ms, about 10 s. The sleep gives the recorder's thread time
        // to post its state. On timeout it returns quietly, and the assertion that follows then
        // fails.
        for (int i = 0; i < 1000 && !heard.contains(state); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * getInstance hands every test the same recorder, so settings one test changes, such as the
     * directories, carry over unless they are set again.
     */
    private final AudioRecorder recorder = AudioRecorder.getInstance();
    private final List<RecordState> heard = new ArrayList<>();
    /**
     * Keeps the AudioRecord that the shadow last made a source for, so a test can check it was
     * stopped and released after the recorder finished.
     */
    private final AtomicReference<AudioRecord> lastRecord = new AtomicReference<>();

    @Before
    public void listen() {
        recorder.setStateListener(heard::add);
        // Resets the directories from the real application, because the temp-file test points them
        // at a plain file.
        AudioRecorder.initDirs(RuntimeEnvironment.getApplication());
    }

    /** Full reads of silence, failing once readError is set, keeping the record that was read. */
    private void useSource(boolean readError) {
        // The provider runs once for each AudioRecord. Returning size reports a full read without
        // writing into data, so the recorder never hits end of input. With readError set, the
        // first read throws instead.
        ShadowAudioRecord.setSourceProvider(record -> {
            lastRecord.set(record);
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                    if (readError) throw new IllegalStateException("read error");
                    return size;
                }
            };
        });
    }

    /**
     * Looks for the file among the targets of the /proc/self/fd links, which works only on Linux.
     * The canonical path makes links and relative parts compare equal.
     */
    private static boolean isOpen(File file) throws IOException {
        Path path = file.getCanonicalFile().toPath();
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // A descriptor can close between listing the directory and reading its link,
                    // so that IOException is skipped.
                    if (Files.readSymbolicLink(fd).equals(path)) return true;
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return false;
    }

    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void stateListenerHearsRecordingThenIdle() throws Exception {
        useSource(false);

        recorder.startRecording(false);
        awaitState(heard, RecordState.RECORDING);
        // Before stop, RECORDING is the only state heard.
        assertEquals(List.of(RecordState.RECORDING), heard);

        recorder.stop();
        awaitState(heard, RecordState.IDLE);
        assertEquals(RecordState.IDLE, heard.get(heard.size() - 1));
        // STATE_UNINITIALIZED after stop shows that the AudioRecord was released, not only
        // stopped.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, lastRecord.get().getState());
    }

    @Test
    public void readErrorStopsRecorderAndClosesFile() throws Exception {
        useSource(true);

        File pcm = new File(recorder.startRecording(false));
        awaitState(heard, RecordState.IDLE);

        // ERROR is the second state heard, and IDLE comes after it.
        assertEquals(RecordState.ERROR, heard.get(1));
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, lastRecord.get().getRecordingState());
        assertEquals(AudioRecord.STATE_UNINITIALIZED, lastRecord.get().getState());
        // The PCM file the recorder wrote is no longer held open by this process after the error.
        assertFalse(isOpen(pcm));
    }

    @Test
    public void tempFileFailureGivesEmptyPathAndKeepsOldRecording() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        useSource(false);
        // Makes one complete recording first, so there is an old file whose length can be compared
        // later.
        File old = new File(recorder.startRecording(false));
        awaitState(heard, RecordState.RECORDING);
        recorder.stop();
        awaitState(heard, RecordState.IDLE);
        long oldLength = old.length();
        File notADir = new File(app.getCacheDir(), "notADir");
        assertTrue(notADir.createNewFile());
        // getExternalFilesDir now returns an ordinary file, so no directory can be created under
        // it.
        AudioRecorder.initDirs(new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return notADir;
            }
        });
        // Clears the states of the first recording, so index 1 counts only from the failed start.
        heard.clear();

        // A start that cannot create its file returns an empty path.
        assertEquals("", recorder.startRecording(false));
        awaitState(heard, RecordState.IDLE);
        assertEquals(RecordState.ERROR, heard.get(1));
        // The failed start leaves the earlier recording unchanged.
        assertEquals(oldLength, old.length());
    }
}
