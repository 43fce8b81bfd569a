/*
 * Holds the state that processAudio in SnoreDetector feeds back into voiceProcess on each call,
 * plus per-frame feature lists; one public, mutable instance is passed to the OsahsListener after
 * every frame.
 */
package com.seldatec.osahsdetection.bean;

import java.util.ArrayList;

/**
 * 语音处理过程中的帧状态与各帧特征序列
 **/
public class ProcessOsahsBean {
    /**
     * Each al_ list gains one entry per processAudio call, so its size equals frameNumber
     * afterward.
     */
    public int frameNumber = 0;
    public double voiceStatus = 0;
    public double vadFlag = 0;
    public double energyChange = 0;
    public double frameCountOfOneVoice=0;
    //1:Energy
    public ArrayList<Double> al_energy = new ArrayList<Double>();
    public ArrayList<Double> al_FZ = new ArrayList<Double>();
    public ArrayList<Double> al_A = new ArrayList<Double>();

    @Override
    public String toString() {
        return "frameNumber"+frameNumber+
                ",voiceStatus"+voiceStatus+
                ",vadFlag"+vadFlag+
                ",energyChange"+energyChange+
                ",frameCountOfOneVoice"+frameCountOfOneVoice;
    }
}
