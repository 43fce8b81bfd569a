/*
 * A singleton that records 8000 Hz mono 16-bit microphone audio on a background RecordThread into
 * a temporary PCM file, handing each full block of samples to a DataListener and posting state
 * changes to a StateListener on the main thread. initDirs must run before startRecording, because
 * the temp file is created in pcmDir. startRecording moves the state from IDLE to RECORDING and
 * starts the thread. stop moves it to STOP_RECORD, which ends the thread's read loop, and the
 * thread then sets IDLE so another recording can start. The volatile state field is the signal the
 * caller and the thread share.
 */
package audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 音频录制
 *
 */
public class AudioRecorder {
    private static AudioRecorder instance;
    /**
     * Volatile so that the thread's loop sees a write made by stop() without taking the lock.
     */
    private volatile RecordState state = RecordState.IDLE;
    private RecordThread recordThread;
    private File tempFile = null;
    /**
     * Bound to the main looper, so every StateListener callback runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private StateListener stateListener;
    private DataListener dataListener;
    /**
     * Static, and set only by initDirs; it stays null until that has been called.
     */
    private static String pcmDir;
    private static String wavDir;

    /**
     * 外部获取录音状态的接口
     */
    public interface StateListener {
        /**
         * 录音状态回调
         *
         * @param state 录音状态:IDLE空闲状态;RECORDING录音状态;ERROR错误状态:
         */
        void onStateChanged(RecordState state);
    }

    public interface DataListener {
        void onData(short[] data);
    }

    private AudioRecorder() {
    }

    /**
     * Creates the single instance on first use and returns that same instance afterwards.
     */
    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Builds both directory paths and creates each one that is missing with mkdirs, logging
     * whether creation succeeded.
     */
    public static void initDirs(Context context) {
        pcmDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + "audioSnore";
        File pcmdir = new File(pcmDir);
        if (!pcmdir.exists()) {
            boolean mkdirs = pcmdir.mkdirs();
            Log.d("AudioRecorder", String.format(Locale.CHINA, "PCM目录:%s -> %b", pcmDir, mkdirs));
        }

        wavDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "audioSnore";
        File wavdir = new File(wavDir);
        if (!wavdir.exists()) {
            boolean mkdirs = wavdir.mkdirs();
            Log.d("AudioRecorder", String.format(Locale.CHINA, "wav目录:%s -> %b", wavDir, mkdirs));
        } else {
            Log.d("AudioRecorder", String.format(Locale.CHINA, "wav目录:%s", wavDir));
        }
    }


    /**
     * 表示当前状态
     */
    public enum RecordState {
        /**
         * 录音机发生错误
         */
        ERROR,
        /**
         * 停止状态
         */
        IDLE,
        /**
         * 录音状态
         */
        RECORDING,
        /**
         * 正在停止录音
         */
        STOP_RECORD,
        /**
         * 播放状态
         */
        PLAYING,
        /**
         * 停止播放
         */
        STOP_PLAY
    }

    /**
     * 开始录音
     */
    public synchronized String startRecording(boolean trace) {
        // Only IDLE accepts a start. During STOP_RECORD, before the thread has set IDLE, this
        // returns an empty string.
        if (!this.state.equals(RecordState.IDLE)) {
            Log.w("AudioRecorder", "无法开始录制，当前状态为 " + this.state);
            return "";
        }
        try {
            // The name joins the current millisecond time with a unique suffix added by
            // createTempFile. If this throws, tempFile stays null.
            tempFile = File.createTempFile("recording" + System.currentTimeMillis() + "-", ".pcm", new File(pcmDir));
            File wavFile = null;
            if (trace) {
                SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss", Locale.CHINA);
                String date = format.format(new Date());
                wavFile = new File(wavDir + File.separator + "r" + date + ".wav");
            }
            Log.d("AudioRecorder", "tmp file " + tempFile.getName());
        } catch (IOException e) {
            e.printStackTrace();
            tempFile = null;
        }

        // The old thread's loop checks isInterrupted, so interrupting it makes it leave after its
        // current read.
        if (this.recordThread != null) {
            this.recordThread.interrupt();
            this.recordThread = null;
        }

        this.recordThread = new RecordThread(trace);
        // Set here, under the lock, so a second call made before the thread runs is refused.
        state = RecordState.RECORDING;
        this.recordThread.start();
        // An empty string tells the caller that no temp file was created.
        if (tempFile == null) return "";
        return tempFile.getAbsolutePath();
    }

    /**
     * 停止录音
     */
    public synchronized void stop() {
        // Repeated calls, or calls made while not recording, do nothing.
        if (!state.equals(RecordState.RECORDING)) {
            return;
        }
        // Only changes the state. The thread sees the change at its next loop check, after its
        // current read returns.
        state = RecordState.STOP_RECORD;
        dispatchState(state);
    }

    /**
     * 在主线程分发状态事件
     */
    private synchronized void dispatchState(RecordState recordState) {
        // The listener is read when the event is dispatched, so events dispatched while it is null
        // are dropped.
        if (stateListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stateListener.onStateChanged(recordState);
                }
            });
        }
    }

    /**
     * Runs on the record thread, not the main thread. The same array is passed for every block and
     * is overwritten by the next read.
     */
    private void dispatchData(short[] data) {
        if (dataListener != null) {
            dataListener.onData(data);
        }
    }

    private class RecordThread extends Thread {
        private final int RECORD_BUFFER_NUM = 10; // 缓冲区大小：取最小缓冲区大小的N倍
        AudioRecord audioRecord;
        int bufferSize;

        RecordThread(boolean trace) {
            // 8000Hz 单声道 16位PCM，每个采样点相当于0.125ms
            int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // Ten times the platform minimum. For example, a minimum of 640 bytes gives 6400
            // bytes.
            bufferSize = minBufferSize * RECORD_BUFFER_NUM;
            Log.d("AudioRecorder", "record buffer size = " + bufferSize);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }

        @Override
        public void run() {
            // startRecording has set RECORDING already, unless stop() has since asked to stop.
            dispatchState(state);
            Log.d("AudioRecorder", "录制开始");
            // 1024 samples at 8000 Hz make 128 ms of audio and 2048 bytes in the file.
            int BLOCK_LENGTH = 1024;
            try (FileOutputStream fos = new FileOutputStream(tempFile);
                 BufferedOutputStream bos = new BufferedOutputStream(fos);
                 DataOutputStream dos = new DataOutputStream(bos)) {
                audioRecord.startRecording();
                short[] buffer = new short[BLOCK_LENGTH];
                while (state.equals(RecordState.RECORDING) && !isInterrupted()) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    // Short reads and negative error codes are dropped, not written or dispatched.
                    if (read == BLOCK_LENGTH) {
                        // write buffer to file:
                        for (int i = 0; i < BLOCK_LENGTH; i++) {
                            // DataOutputStream writes each sample as two big-endian bytes.
                            dos.writeShort(buffer[i]);
                        }
                        dos.flush();
                        dispatchData(buffer);
                    }
                }
                audioRecord.stop();
                Log.i("AudioRecorder", "audio tmp PCM file len: " + tempFile.length());
            } catch (Exception e) {
                Log.e("AudioRecorder", "AudioRecordThread:", e);
                dispatchState(RecordState.ERROR);
            } finally {
                // Releases the microphone even when opening or writing the file throws.
                audioRecord.release();
            }

            // First posts the state that ended the loop, usually STOP_RECORD, then posts IDLE.
            // After an exception, ERROR has already been posted before these.
            dispatchState(state);
            state = RecordState.IDLE;
            dispatchState(state);

            Log.d("AudioRecorder", "录制结束");
        }
    }
}
