/*
 * Callback that receives each raw audio sample buffer as recorded.
 */
package com.seldatec.osahsdetection.interfaces;

/**
 * 传回实时数据
 */
public interface AudioDataListener {
    void onAudioDataTransported(short[] shorts);
}
