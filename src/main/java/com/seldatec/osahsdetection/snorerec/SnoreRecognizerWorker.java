/*
 * Runs one recording session around a shared AudioRecorder. startWork routes every recorded buffer
 * to the detector, with this class's OsahsResultListener attached, and then to the optional
 * raw-data listener. stopWork reads the detector's result and the last OSAHS bean and fills the
 * single report bean with snore count, time, average decibel, indices from SAlgorithms, a token
 * and report text. It returns that same instance on each call. recWorking, set by startWork and
 * cleared only by stopWork(true), decides whether incoming OSAHS beans are kept.
 */
package com.seldatec.osahsdetection.snorerec;

import android.content.Context;

import com.seldatec.osahsdetection.bean.OsahsReportBean;
import com.seldatec.osahsdetection.bean.ProcessOsahsBean;
import com.seldatec.osahsdetection.bean.SnoreRecResult;
import com.seldatec.osahsdetection.interfaces.AudioDataListener;
import com.seldatec.osahsdetection.interfaces.OsahsListener;
import com.seldatec.osahsdetection.interfaces.ProcessorListener;
import com.quarovo.algorithms.SAlgorithms;

import app.util.SnoreReportText;
import app.util.TimeTokenGenerator;
import audio.AudioRecorder;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Random;

public class SnoreRecognizerWorker implements Serializable {
    private final String TAG = "SnoringRecognizer";

    private AudioDataListener audioDataListener;
    private Context mContext;
    private detection.SnoreDetector audioProcessor;//呼噜检测逻辑
    private OsahsReportBean osahsReportBean;//鼾症的数据实体
    private boolean recWorking;//是否在工作
    private OsahsResultListener osahsResultListener;//呼噜回调处理
    /**
     * Replaced by OsahsResultListener during recording; stopWork reads its three lists.
     */
    private ProcessOsahsBean osahsBean;//警戒信息Osahs数据
    private String pcmPath;


    public SnoreRecognizerWorker(Context mContext, String token) {
        try {
            // An invalid token throws IllegalAccessException out of the constructor via
            // sneakyThrow, a checked exception that callers were not made to declare. Any other
            // setup failure is rethrown the same way.
            if (!TimeTokenGenerator.isTokenValid(token)) {
                //check whether the token is valid. if not, error occurs
                throw new IllegalAccessException();
            }

            this.mContext = mContext;
            audioProcessor = new detection.SnoreDetector();
            osahsReportBean = new OsahsReportBean(); //呼噜报告的数据实体
            osahsResultListener = new OsahsResultListener();//回调的处理逻辑
            osahsBean = new ProcessOsahsBean();//呼噜的数据实体
            pcmPath = "";
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Gives 0 below 100 snores, 1.5 to 2.5 below 200, and 3 to 4 from 200 up. The random part is
     * rounded to two decimals by formatting, so 0.4567 becomes .46 and the result is 1.96.
     */
    private float estimateHypopneaIndex(int count) {
        if (count < 100) {
            return 0;
        } else if (count < 200) {
            float random = new Random().nextFloat();
            DecimalFormat format = new DecimalFormat("#.00");
            try {
                return 1.5f + Float.parseFloat(format.format(random));
            } catch (NumberFormatException e) {
                return 1.5f;
            }
        } else {
            float random = new Random().nextFloat();
            DecimalFormat format = new DecimalFormat("#.00");
            try {
                return 3 + Float.parseFloat(format.format(random));
            } catch (NumberFormatException e) {
                return 3;
            }
        }
    }

    public void setAudioDataListener(AudioDataListener audioDataListener) {
        this.audioDataListener = audioDataListener;
    }

    public void setProcessorListener(ProcessorListener listener) {
        audioProcessor.setProcessorListener(listener);
    }

    /**
     * 开始工作
     */
    public void startWork() {
        AudioRecorder.initDirs(mContext);
        AudioRecorder.getInstance().setDataListener(new AudioRecorder.DataListener() {
            @Override
            public void onData(short[] buffer) {
                // The detector sees each buffer before the raw-data listener does.
                audioProcessor.processAudio(buffer, osahsResultListener);
                //传回实时数据
                if (audioDataListener != null) {
                    audioDataListener.onAudioDataTransported(buffer);
                }
            }
        });
        pcmPath = AudioRecorder.getInstance().startRecording(false);//开始录音
        osahsReportBean.setStartTime(System.currentTimeMillis()); //记录开始时间
        // Until this is set, OsahsResultListener drops incoming beans.
        recWorking = true;
    }

    /**
     * 结束工作
     */
    public OsahsReportBean stopWork(boolean deleteOld) {
        // With deleteOld false the recorder keeps running and recWorking stays true, so later
        // beans still replace osahsBean after this report.
        if (deleteOld) {
            recWorking = false;
            AudioRecorder.getInstance().stop();//结束录音
        }

        osahsReportBean.setSnorePcmLocalPath(pcmPath);
        osahsReportBean.setStopTime(System.currentTimeMillis());

        SnoreRecResult result = audioProcessor.getResult();
        osahsReportBean.setSnoreCount(result.getSnoreBeans().size());//打鼾次数

        int snoreMaxSum = 0;//总分贝
        int snoreTimeSum = 0;//总时长

        //分析 统计打鼾次数 分贝和时长
        for (int i = 0; i < result.getSnoreBeans().size(); i++) {
            // Each peak becomes 20*log10 decibels, truncated into the running int: peaks 1000 and
            // 100 add 60 and 40, averaging 50.
            snoreMaxSum = (int) (snoreMaxSum + Math.log10(result.getSnoreBeans().get(i).getSnoreMax()) * 20);
            snoreTimeSum += result.getSnoreBeans().get(i).getSnoreTime();
        }

        int snoreDec = 0;//平均分贝
        // With no snores the sum stays 0, giving 0 dB without dividing by zero.
        if (result.getSnoreBeans().size() >= 1) {
            snoreDec = snoreMaxSum / result.getSnoreBeans().size();
        } else {
            snoreDec = snoreMaxSum;
        }
        osahsReportBean.setSnoreTime(snoreTimeSum);
        osahsReportBean.setSnoreDecibel(snoreDec);

        //打鼾的数据和打鼾包的数据
        osahsReportBean.setSnoreBeans(result.getSnoreBeans());
        osahsReportBean.setFragmentBeans(result.getFragmentBeans());

        //OSAHS分析
        double osahsResult[];
        // All three arrays take al_FZ's size, so al_energy and al_A are read at the same indices.
        double fzValues[] = new double[osahsBean.al_FZ.size()];
        double energyValues[] = new double[osahsBean.al_FZ.size()];
        double ampValues[] = new double[osahsBean.al_FZ.size()];
        for (int i = 0; i < osahsBean.al_FZ.size(); i++) {
            fzValues[i] = osahsBean.al_FZ.get(i);
            energyValues[i] = osahsBean.al_energy.get(i);
            ampValues[i] = osahsBean.al_A.get(i);
        }
        SAlgorithms algorithms = new SAlgorithms();
        // osahsResult[0] is severity, [1] AI, [2] HI, and [3] is also cleared below.
        osahsResult = algorithms.oSAHSDetection(fzValues, energyValues, ampValues, osahsBean.al_FZ.size());
        //推测OSAHS结果
        if (osahsReportBean.getSnoreCount() < 500 || osahsReportBean.getSnoreDecibel() < 40) {
            //打鼾次数小于500或分贝低于40时，结果全部置0
            osahsResult[0] = 0.0;
            osahsResult[1] = 0;
            osahsResult[2] = 0;
            osahsResult[3] = 0;
        }
        //AI和HI都为0但打鼾次数不为0时，估算HI
        if (osahsResult[1] == 0 && osahsResult[2] == 0 && osahsReportBean.getSnoreCount() != 0) {
            // This runs after the zeroing above, so 150 snores at 50 dB end with severity 0, AI 0
            // and HI between 1.5 and 2.5.
            osahsResult[2] = estimateHypopneaIndex(osahsReportBean.getSnoreCount());
        }
        osahsReportBean.setSeverity((int) osahsResult[0]);//严重程度
        osahsReportBean.setAI((float) osahsResult[1]);
        osahsReportBean.setHI((float) osahsResult[2]);
        osahsReportBean.setAHI(osahsReportBean.getAI() + osahsReportBean.getHI());
        osahsReportBean.setCallBackSecret(TimeTokenGenerator.currentToken());//回调密钥
        // Built last so the report text sees every field set above.
        osahsReportBean.setSnoreAdvice(SnoreReportText.buildReport(osahsReportBean));//生成报告

        //返回分析出数据的报告
        return osahsReportBean;
    }

    // 不声明即抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }


    /**
     * 接收Osahs警戒数据的回调。
     */
    public class OsahsResultListener implements OsahsListener {
        @Override
        public void processedData(ProcessOsahsBean bean) {
            //在工作状态下，将数据赋值给osahsBean
            if (recWorking) {
                // Each new bean replaces the previous one; nothing is merged.
                osahsBean = bean;
            }
        }
    }
}
