/*
 * Thin facade that forwards each call to one SnoreRecognizerWorker built from the given context
 * and token, so construction throws when the worker rejects the token. Without a prior startWork,
 * stopWork reports an empty recording path. The audio data listener only receives buffers recorded
 * after it is set, and stopWork returns the worker's report bean.
 */
package com.seldatec.osahsdetection.manager;

import android.content.Context;

import com.seldatec.osahsdetection.bean.OsahsReportBean;
import com.seldatec.osahsdetection.interfaces.AudioDataListener;
import com.seldatec.osahsdetection.interfaces.ProcessorListener;
import com.seldatec.osahsdetection.snorerec.SnoreRecognizerWorker;

import java.io.Serializable;

public class SnoreRecognizerManager implements Serializable {
    private final SnoreRecognizerWorker snoreRecognizerWorker;

    public SnoreRecognizerManager(Context mContext, String token) {
        snoreRecognizerWorker = new SnoreRecognizerWorker(mContext, token);
    }

    public void setAudioDataListener(AudioDataListener audioDataListener) {
        snoreRecognizerWorker.setAudioDataListener(audioDataListener);
    }

    public void setProcessorListener(ProcessorListener listener) {
        snoreRecognizerWorker.setProcessorListener(listener);
    }

    public void startWork() {
        snoreRecognizerWorker.startWork();
    }

    public OsahsReportBean stopWork(boolean deleteOld) {
        return snoreRecognizerWorker.stopWork(deleteOld);
    }

}
