/*
 * Runs snore detection over successive blocks of 16-bit samples. processAudio passes each block
 * and the stored state through SAlgorithms.voiceProcess, keeps the returned state and features in
 * ProcessOsahsBean, reports that bean, then feeds the block to VadDetector. Each fragment
 * VadDetector reports is filtered by length, classified by OsahsClassifier, passed with its
 * amplitude stats to the inner snore recorder and logged as a FragmentBean; snores come back
 * through onSnore. This class only adds to both lists, and getResult hands them out directly.
 */
package detection;

import com.seldatec.osahsdetection.bean.FragmentBean;
import com.seldatec.osahsdetection.bean.ProcessOsahsBean;
import com.seldatec.osahsdetection.bean.SnoreBean;
import com.seldatec.osahsdetection.bean.SnoreRecResult;
import com.seldatec.osahsdetection.interfaces.OsahsListener;
import com.seldatec.osahsdetection.interfaces.ProcessorListener;
import com.seldatec.osahsdetection.interfaces.SnoreListener;
import com.seldatec.osahsdetection.interfaces.VadListener;
import com.seldatec.osahsdetection.snorerec.OsahsClassifier;
import com.quarovo.algorithms.SAlgorithms;
import vad.VadDetector;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 成员变量OsahsClassifier.java com.seldatec.osahsdetection.snorerec.SnoreDetector.java
 * 类的传入对象：数据 输出结果：打鼾或未打鼾
 * 调用vad 已经完成的 静音与说话检测 输入的是实时的测试音频数据
 **/
public class SnoreDetector implements VadListener, SnoreListener {
    private ProcessorListener processorListener;
    private SAlgorithms algorithms = new SAlgorithms();
    private ProcessOsahsBean processBean = new ProcessOsahsBean();
    /**
     * Given this object as its VadListener, so the fragments it finds come back through
     * onFragmentOccurred.
     */
    private VadDetector vadDetector = new VadDetector(this);
    private OsahsClassifier fragmentClassifier = new OsahsClassifier();
    /**
     * Fully qualified because it shares the simple name SnoreDetector with this class.
     */
    private com.seldatec.osahsdetection.snorerec.SnoreDetector snoreRecorder = new com.seldatec.osahsdetection.snorerec.SnoreDetector();
    private ArrayList<SnoreBean> snores;
    private ArrayList<FragmentBean> fragments;

    public SnoreDetector() {
        super();
        this.snoreRecorder.setSnoreListener(this);
        this.fragments = new ArrayList<>();
        this.snores = new ArrayList<>();
    }

    public void setProcessorListener(ProcessorListener processorListener) {
        this.processorListener = processorListener;
    }


    @Override
    public void onFragmentOccurred(long fragStart, long fragEnd, LinkedList<Short> fragData) {
        // The end index is inclusive: start 100 and end 103 give size 4, which the under-5 rule
        // drops; end 159 gives exactly 60 and is dropped too.
        long fragSize = fragEnd - fragStart + 1;
        if (fragSize < 5 || fragSize == 60) {
            return;
        }
        //adjust snore fragment by classifier
        boolean detSnore = this.fragmentClassifier.isOsahsDetected(fragData);
        if (this.processorListener != null) {
            this.processorListener.onFragmentOccurred(fragStart, fragEnd, detSnore);
        }
        int[] ampStat = this.amplitudeStats(fragData);
        this.snoreRecorder.addFragment(fragStart, fragEnd, ampStat[0], ampStat[1], detSnore, fragData);

        // 将分段数据写入到fragments中
        FragmentBean frag = new FragmentBean();
        frag.setFragStartIndex(fragStart);
        // Wall-clock time when this callback runs, not a time derived from fragStart.
        frag.setFragOccurredTime(System.currentTimeMillis());
        frag.setFragAmpMax(ampStat[1]);
        this.fragments.add(frag);
    }

    @Override
    public void onSnore(ArrayList<SnoreBean> snoreFrags) {
        this.snores.addAll(snoreFrags);
        if (this.processorListener != null) {
            this.processorListener.onSnoreDetected(snoreFrags);
        }
    }

    public synchronized void processAudio(short[] rawData, OsahsListener listener){
        // Feeds back the previous call's state; result slots 0 to 3 become the new state and 4 to
        // 6 are this frame's features, so the order of processAudio calls matters. Note that slot
        // 5 goes to al_A and slot 6 to al_FZ.
        double[] voiceResult = this.algorithms.voiceProcess(rawData, this.processBean.frameNumber, this.processBean.voiceStatus, this.processBean.vadFlag, this.processBean.energyChange, (int) this.processBean.frameCountOfOneVoice);
        this.processBean.voiceStatus = voiceResult[0];
        this.processBean.vadFlag = voiceResult[1];
        this.processBean.energyChange = voiceResult[2];
        this.processBean.frameCountOfOneVoice = voiceResult[3];

        this.processBean.al_energy.add(voiceResult[4]);
        this.processBean.al_A.add(voiceResult[5]);
        this.processBean.al_FZ.add(voiceResult[6]);

        // A positive vadFlag zeroes that many al_FZ entries just before the one added now: with
        // frameNumber 10 and vadFlag 3, indices 9, 8 and 7 become 0.0 and index 10 is left alone.
        // A vadFlag above frameNumber reaches index -1 and throws IndexOutOfBoundsException. The
        // flag is then reset so the next call does not apply it again.
        if ((int) this.processBean.vadFlag > 0) {
            for (int i = 0; i < (int) this.processBean.vadFlag; i++) {
                this.processBean.al_FZ.set(this.processBean.frameNumber - 1 - i, 0.0);
            }

            this.processBean.vadFlag = 0;
        }
        this.processBean.frameNumber++;
        // The listener gets the live bean before VAD runs on this block; a null listener throws
        // NullPointerException.
        listener.processedData(this.processBean);
        this.vadDetector.process(rawData);
    }

    public SnoreRecResult getResult(){
        SnoreRecResult result = new SnoreRecResult();
        result.setFragmentBeans(this.fragments);
        result.setSnoreBeans(this.snores);
        return result;
    }

    /**
     * compute average and peak amplitude of current fragment
     * @param fragData samples of current fragment
     * @return average and peak amplitude
     */
    private int[] amplitudeStats (LinkedList<Short> fragData) {
        int[] stats = new int[2];
        // Null or empty input gives {0, 0}.
        if (fragData == null || fragData.size() == 0) {
            return stats;
        }
        // A long sum keeps large fragments from overflowing: 70,000 samples at 32768 already
        // exceed the int range.
        long averageAmp = 0;
        int peakAmp = 0;
        for (int i = 0; i < fragData.size(); ++i) {
            // -32768 becomes 32768 here, so the peak can reach 32768.
            int curAmp = Math.abs((int) fragData.get(i));
            averageAmp = averageAmp + curAmp;
            if (peakAmp<curAmp) {
                peakAmp = curAmp;
            }
        }
        // Integer division truncates: samples 3 and -4 give 7 / 2 = 3.
        stats[0] = (int) (averageAmp / fragData.size());
        stats[1] = peakAmp;
        return stats;
    }
}
