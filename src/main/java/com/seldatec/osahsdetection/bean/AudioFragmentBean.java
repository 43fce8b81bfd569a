/*
 * Holds one audio fragment's quantized samples, power, zero-crossing value, start frame index and
 * AudioState (silence or snore) as plain fields with getters and setters and no checks.
 */
package com.seldatec.osahsdetection.bean;

import signal.AudioState;

/**
 * 音频分段参数 在pcm转后的segment 对应的音频数据的 shorts 帧数索引 过零率 功率
 **/
public class AudioFragmentBean {
    // data 是量化后的音频帧数据
    private short[] data;
    // 音频数据对应的功率值
    private double dataPower;
    //音频状态 枚举参数
    private AudioState fragState;
    // 对应的frameIndex 是从初始帧数
    private long frameIndex;

    /**
     * Returns the stored array itself, so writes by the caller change this bean's data.
     */
    public short[] getData() {
        return data;
    }

    public double getDataPower() {
        return dataPower;
    }

    public AudioState getFragState() {
        return fragState;
    }

    public long getFrameIndex() {
        return frameIndex;
    }

    public double getZeroCrossing() {
        return zeroCrossing;
    }

    private double zeroCrossing;


    /**
     * Keeps the caller's array, not a copy; later writes to that array show through getData.
     */
    public void setData(short[] data) {
        this.data = data;
    }

    public void setDataPower(double dataPower) {
        this.dataPower = dataPower;
    }

    public void setFragState(AudioState fragState) {
        this.fragState = fragState;
    }

    public void setFrameIndex(long frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setZeroCrossing(double zeroCrossing) {
        this.zeroCrossing = zeroCrossing;
    }
}
