/*
 * Describes one snore fragment: its start and end positions, the fsnore flag, average and peak
 * loudness, energy and snore time, stored as plain mutable fields behind getters and setters.
 * SnoreDetector receives lists of these in onSnore and keeps them for its result.
 */
package com.seldatec.osahsdetection.bean;

/**
 *
 * 识别类 对vad中的静音段与非静音段 分段后的数据
 **/
public class SnoreBean {
    /**
     * Nothing here ties fragEnd to fragStart or derives snoreTime from them; each value is only
     * what its setter was given.
     */
    private long fragEnd, fragStart;
    private boolean fsnore;
    /**
     * Average loudness of current fragment.
     */
    private int snoreAverage;
    /**
     * Energy of current fragment
     */
    private double snoreEnergy;
    /**
     * Maximum loudness of current fragment.
     */
    private int snoreMax;
    /**
     * 打鼾时间。
     */
    private int snoreTime;

    public long getFragEnd() {
        return fragEnd;
    }

    public long getFragStart() {
        return fragStart;
    }

    public int getSnoreAverage() {
        return snoreAverage;
    }

    public double getSnoreEnergy() {
        return snoreEnergy;
    }

    public int getSnoreMax() {
        return snoreMax;
    }

    public int getSnoreTime() {
        return snoreTime;
    }

    /**
     * Defaults to false, as the numbers default to 0, until a setter runs.
     */
    public boolean isFsnore() {
        return fsnore;
    }

    public void setFragEnd(long fragEnd) {
        this.fragEnd = fragEnd;
    }

    public void setFragStart(long fragStart) {
        this.fragStart = fragStart;
    }

    public void setFsnore(boolean fsnore) {
        this.fsnore = fsnore;
    }

    public void setSnoreAverage(int snoreAverage) {
        this.snoreAverage = snoreAverage;
    }

    public void setSnoreEnergy(double snoreEnergy) {
        this.snoreEnergy = snoreEnergy;
    }

    public void setSnoreMax(int snoreMax) {
        this.snoreMax = snoreMax;
    }

    public void setSnoreTime(int snoreTime) {
        this.snoreTime = snoreTime;
    }
}
