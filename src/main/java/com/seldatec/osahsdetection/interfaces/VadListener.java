package com.seldatec.osahsdetection.interfaces;

import java.util.LinkedList;

/**
 * Receives fragments cut out of the audio stream, each with its own samples.
 */
public interface VadListener {
    /**
     * 每个包都包含 start和end  标识一个打鼾的包
     * @param start     frag的起始位置
     * @param end       frag的结束位置
     * @param snoreList frag包含的数据信息
     */
    void onFragmentOccurred(long start, long end, LinkedList<Short> snoreList);
}
