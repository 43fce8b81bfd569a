/*
 * Decides whether a sample sequence sounds like snoring. Each full 256-sample block is windowed
 * and transformed, then scored by comparing low-band energy with the energy around the strongest
 * higher peak, and the block scores are averaged.
 */
package com.seldatec.osahsdetection.snorerec;

import signal.Complex;
import signal.Fft;
import signal.WindowTable;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 判断是否是鼾声
 */
public class OsahsClassifier {
    /**
     * At 8000 Hz and 256 points these bounds become bins 2 to 15: 100*256/8000-1 = 2.2 truncates
     * to 2, and 500*256/8000-1 gives 15.
     */
    private double minFrequency=100;
    private double maxFrequency=500;
    /**
     * 判断是否是呼噜声
     * @param snoreList 包含的数据信息（按8000Hz计算，每256个做一次FFT）
     * @return  平均得分不低于0.2时返回true
     */
    public boolean isOsahsDetected(LinkedList<Short> snoreList) {

        Complex[] complex = new Complex[256];
        Complex[] results;
        int fftCnt = 0;
        ArrayList<Double> score = new ArrayList<Double>();
        double totalScore =0.0;
        double averageScore ;
        for (int m=0;m<snoreList.size();m++) {
            // The array is refilled every 256 samples, and a leftover partial block is never
            // scored.
            complex[fftCnt % 256] = new Complex(snoreList.get(m) * WindowTable.window[fftCnt % 256], 0);
            fftCnt++;
            if (fftCnt%256==0){
                results = Fft.fft(complex);

                int FFT_SIZE = 256;
                // 计算需要的索引起始位置和结束位置
                int lowBandStart = (int) (minFrequency * FFT_SIZE / 8000 - 1);
                int lowBandEnd = (int) (maxFrequency * FFT_SIZE / 8000 - 1);
                int lowBandWidth = lowBandEnd-lowBandStart;

                int maxFreqIndex = 0;
                double maxAmp = -1;

                for (int i=lowBandEnd+1;i<results.length/2;i++){
                    if (results[i].abs()>maxAmp){
                        maxAmp = results[i].abs();
                        maxFreqIndex = i;
                    }
                }

                // Centre a band as wide as the low band on the peak without letting it overlap the
                // low band: width 13 and peak bin 40 give bins 34 to 47.
                int peakBandStart = maxFreqIndex-lowBandWidth/2;
                if (peakBandStart<=lowBandEnd){
                    peakBandStart = lowBandEnd+1;
                }

                double lowBandEnergy = 0;
                double peakBandEnergy = 0;
                for (int i=0;i<results.length/2;i++){
                    if (i>=lowBandStart&&i<=lowBandEnd){
                        lowBandEnergy += Math.pow(results[i].abs(),2);
                    }
                    if (i>=peakBandStart&&i<=peakBandStart+lowBandWidth){
                        peakBandEnergy += Math.pow(results[i].abs(),2);
                    }
                }
                double energyRatio = lowBandEnergy/peakBandEnergy;

                // Bins are 31.25 Hz apart, so a peak above bin 100, about 3125 Hz, scores -2
                // whatever the ratio.
                if (maxFreqIndex > 100){
                    score.add(-2.0);
                }else if (energyRatio>70){
                    score.add(1.0);
                }else if (energyRatio < 1){
                    score.add(-2.0);
                }
                else if(energyRatio <5){
                    score.add(-1.0);
                }
                else{
                    score.add(0.0);
                }
            }
        }
        for (int i = 0; i < score.size(); i++) {
            totalScore +=score.get(i);
        }
        // Under 256 samples no block is scored, so 0/0 gives NaN and the result is false; scores 1
        // and 0 average 0.5 and pass.
        averageScore = totalScore/score.size();
        return averageScore >= 0.2;
    }
}
