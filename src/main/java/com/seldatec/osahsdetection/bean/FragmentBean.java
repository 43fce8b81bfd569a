/*
 * Records one fragment for reporting: its start index, when it was handled and its peak amplitude;
 * SnoreDetector fills one in for each fragment it accepts.
 */
package com.seldatec.osahsdetection.bean;

/**
 *
 * 识别类 对vad中的静音段与非静音段 分段后的数据
 **/
public class FragmentBean {
    /**
     * fragOccurredTime is System.currentTimeMillis() when SnoreDetector handles the fragment, not
     * a position in the audio.
     */
    private long fragStartIndex, fragOccurredTime;
    private int fragAmpMax;

    public int getFragAmpMax() {
        return fragAmpMax;
    }

    public long getFragOccurredTime() {
        return fragOccurredTime;
    }

    public long getFragStartIndex() {
        return fragStartIndex;
    }

    public void setFragAmpMax(int fragAmpMax) {
        this.fragAmpMax = fragAmpMax;
    }

    public void setFragOccurredTime(long fragOccurredTime) {
        this.fragOccurredTime = fragOccurredTime;
    }

    public void setFragStartIndex(long fragStartIndex) {
        this.fragStartIndex = fragStartIndex;
    }
}
