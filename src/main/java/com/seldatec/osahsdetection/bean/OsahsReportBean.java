/*
 * Carries one finished detection report: apnea and hypopnea indices, severity, snore totals and
 * advice, the snore and fragment lists, start and stop times, a callback string and a local PCM
 * path. Every field is a plain mutable value behind a getter and setter pair, with no validation
 * or derived values, so nothing keeps the counts consistent with the lists. toString gives a
 * one-line log view.
 */
package com.seldatec.osahsdetection.bean;

import java.util.ArrayList;

public class OsahsReportBean {
    /**
     * 呼吸暂停低通气指数
     * apnea hypopnea index,AHI
     */
   private  float AHI;
    private float AI;

    /**
     * Held separately from snoreBeans; setting either list leaves the other unchanged.
     */
    private ArrayList<SnoreBean> badSnoreBeans;

    public float getAHI() {
        return AHI;
    }

    public float getAI() {
        return AI;
    }

    /**
     * List getters return the stored list itself, so a caller's edits change the report.
     */
    public ArrayList<SnoreBean> getBadSnoreBeans() {
        return badSnoreBeans;
    }

    public String getCallBackSecret() {
        return callBackSecret;
    }

    public ArrayList<FragmentBean> getFragmentBeans() {
        return fragmentBeans;
    }

    public float getHI() {
        return HI;
    }

    public int getSeverity() {
        return severity;
    }

    public String getSnoreAdvice() {
        return snoreAdvice;
    }

    public ArrayList<SnoreBean> getSnoreBeans() {
        return snoreBeans;
    }

    public int getSnoreCount() {
        return snoreCount;
    }

    public int getSnoreDecibel() {
        return snoreDecibel;
    }

    public String getSnorePcmLocalPath() {
        return snorePcmLocalPath;
    }

    public int getSnoreTime() {
        return snoreTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setAHI(float AHI) {
        this.AHI = AHI;
    }

    public void setAI(float AI) {
        this.AI = AI;
    }

    /**
     * Keeps the passed list, not a copy; if it comes from SnoreRecResult, which holds
     * SnoreDetector's live lists, snores detected later also show up here.
     */
    public void setBadSnoreBeans(ArrayList<SnoreBean> badSnoreBeans) {
        this.badSnoreBeans = badSnoreBeans;
    }

    public void setCallBackSecret(String callBackSecret) {
        this.callBackSecret = callBackSecret;
    }

    public void setFragmentBeans(ArrayList<FragmentBean> fragmentBeans) {
        this.fragmentBeans = fragmentBeans;
    }

    public void setHI(float HI) {
        this.HI = HI;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public void setSnoreAdvice(String snoreAdvice) {
        this.snoreAdvice = snoreAdvice;
    }

    public void setSnoreBeans(ArrayList<SnoreBean> snoreBeans) {
        this.snoreBeans = snoreBeans;
    }

    public void setSnoreCount(int snoreCount) {
        this.snoreCount = snoreCount;
    }

    public void setSnoreDecibel(int snoreDecibel) {
        this.snoreDecibel = snoreDecibel;
    }

    public void setSnorePcmLocalPath(String snorePcmLocalPath) {
        this.snorePcmLocalPath = snorePcmLocalPath;
    }

    public void setSnoreTime(int snoreTime) {
        this.snoreTime = snoreTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * 低通气指数
     */
    private float HI;
    private  String callBackSecret;
    /**
     * 片段
     */
    private  ArrayList<FragmentBean> fragmentBeans;
    private  int severity;
    /**
     * 打鼾建议
     */
    private  String snoreAdvice;

    private  ArrayList<SnoreBean> snoreBeans;
    /**
     * 打鼾次数
     */
    private  int snoreCount;
    /**
     * 打鼾分贝
     */
    private  int snoreDecibel;
    /**
     * 总打鼾时间
     */
    private  int snoreTime;
    /**
     * 打鼾文件本地地址
     */
    private  String snorePcmLocalPath;
    private  long startTime;
    private  long stopTime;


    /**
     * Leaves numbers at 0 and references null, so list getters return null and toString prints
     * null for the path until they are set.
     */
    public OsahsReportBean(){

    }

    @Override
    public String toString() {
         // Prints only scalar fields, in the order start, stop, snore time, count, decibel,
         // severity, AI, HI, AHI, path; the lists, advice and callBackSecret are never included.
         return "startTime="+startTime+
                 ",stopTime="+stopTime+
                 ",snoreTime="+snoreTime+
                 ",snoreCount="+snoreCount+
                 ",snoreDecibel="+snoreDecibel+
                 ",severity="+severity+
                 ",AI="+AI+
                 ",HI="+HI+
                 ",AHI="+AHI+
                 ",snorePcmLocalPath="+snorePcmLocalPath;
    }
}
