/*
 * Judges fragments five at a time. Each addFragment call writes a fragment's bounds, peak,
 * average, flag and block energy into the next slot of five parallel ring arrays. Every fifth call
 * checks peaks and gaps across the five, and a passing group is sent to the listener as one
 * SnoreBean per fragment.
 */
package com.seldatec.osahsdetection.snorerec;

import com.seldatec.osahsdetection.bean.SnoreBean;
import com.seldatec.osahsdetection.interfaces.SnoreListener;

import java.util.ArrayList;
import java.util.LinkedList;

public class SnoreDetector {
    /**
     * 保存最近5个frag的属性，每满5个计算一次，之后循环复用
     */
    private int[] snoreMaxes = new int[5];
    private int[] snoreAverages = new int[5];
    private long[] fragStarts = new long[5];
    private long[] fragEnds = new long[5];
    private boolean[] fsnores = new boolean[5];
    private double[] snoreEnergies = new double[5];
    /**
     * Counts every fragment added. Checks run only when this is a multiple of 5, so at that point
     * slots 0 to 4 hold the last five fragments in arrival order.
     */
    private int writeIndex = 0;
    private SnoreListener listener;

    public void setSnoreListener(SnoreListener listener) {
        this.listener = listener;
    }

    public void addFragment(
            long fragStart,
            long fragEnd,
            int snoreAverage,
            int snoreMax,
            boolean fsnore,
            LinkedList<Short> snoreList) {
        snoreMaxes[writeIndex % 5] = snoreMax;
        snoreAverages[writeIndex % 5] = snoreAverage;
        fragStarts[writeIndex % 5] = fragStart;
        fragEnds[writeIndex % 5] = fragEnd;
        fsnores[writeIndex % 5] = fsnore;

        int m = 0;
        short[] buff = new short[1024];
        double energy = 0;
        //每缓存1024个采样，累加该块的能量
        for (int i = 0; i < snoreList.size(); i++) {
            buff[m++ % 1024] = snoreList.get(i);
            if (m % 1024 == 0) {
                energy += computeEnergy(buff);//能量
            }
        }

        snoreEnergies[writeIndex % 5] = energy;
        writeIndex++;
        if (writeIndex % 5 == 0) { //满5个之后，才开始计算
            long[] interDistance = new long[4];
            for (int i = 0; i < 4; i++) {
                // Positions strictly between one fragment's end and the next one's start: end 14
                // and next start 20 give 5.
                interDistance[i] = fragStarts[i + 1] - fragEnds[i] - 1;
            }
            ArrayList<SnoreBean> snoreBeans = buildSnoreBeans(interDistance, snoreMaxes, snoreAverages, fsnores, fragStarts, fragEnds, snoreEnergies);

            if (listener != null && !snoreBeans.isEmpty()) {
                listener.onSnore(snoreBeans);
            }
        }
    }

    private ArrayList<SnoreBean> buildSnoreBeans(long[] interDistance, int[] snoreMaxes, int[] snoreAverages, boolean[] fsnores, long[] fragStarts, long[] fragEnds, double[] snoreEnergies) {
        ArrayList<SnoreBean> snoreBeans = new ArrayList<>();

        //下面根据四个frag 间距判断是不是 鼾声 , 过滤噪音
        int quietPeakCount = 0; //如果鼾声的最大值低于 300 就 确定还是噪音
        for (int snoreMax : snoreMaxes) {
            if (snoreMax < 300) {
                quietPeakCount++;
            }

        }
        // Accept only when at most two of the five peaks fall below 300.
        boolean isSnoreGroup = quietPeakCount <= snoreMaxes.length / 2;

        int badGapCount = 0; //间距不在 8-117 范围内的个数
        for (long gapLength : interDistance) {
            if (gapLength < 8 || gapLength > 117) {
                badGapCount++;
            }
            // Two or more gaps outside 8 to 117 reject the group regardless of the peaks.
            if (badGapCount >= interDistance.length / 2) {
                isSnoreGroup = false;
            }

        }

        if (isSnoreGroup) {//区分满足条件的几个的呼噜声
            for (int i = 0; i < 5; i++) {
                SnoreBean snoreBean = new SnoreBean();
                snoreBean.setFragStart(fragStarts[i]);
                snoreBean.setFragEnd(fragEnds[i]);
                snoreBean.setSnoreAverage(snoreAverages[i]);
                snoreBean.setSnoreMax(snoreMaxes[i]);
                snoreBean.setFsnore(fsnores[i]);
                snoreBean.setSnoreEnergy(snoreEnergies[i]);
                long gap = 0;
                if (i < interDistance.length) {
                    gap = interDistance[i];
                }
                // Duration covers the fragment plus the gap after it, and the last fragment has no
                // gap: start 10, end 14, gap 20 give 25 * 1024 / 8 = 3200.
                snoreBean.setSnoreTime((int) ((fragEnds[i] - fragStarts[i] + gap + 1) * 1024 / 8));
                snoreBeans.add(snoreBean);
            }
        }
        return snoreBeans;
    }

    /**
     * 计算每个buff的能量（平方均值）
     */
    private double computeEnergy(short buff[]) {
        double energy = 0.0;
        for (int i = 0; i < buff.length; i++) {
            // Each square of a short is at most 1073741824, which fits in an int before it joins
            // the double sum.
            energy = energy + buff[i] * buff[i];
        }
        energy = energy / buff.length;
        return energy;
    }
}
