/*
 * Pairs the snore list and fragment list of one run; SnoreDetector.getResult fills it with its own
 * live lists, not copies, so their contents keep growing while that detector processes audio.
 */
package com.seldatec.osahsdetection.bean;

import java.util.ArrayList;

public class SnoreRecResult {
    private ArrayList<SnoreBean> snoreBeans;
    private ArrayList<FragmentBean> fragmentBeans;

    public ArrayList<FragmentBean> getFragmentBeans() {
        return fragmentBeans;
    }

    public ArrayList<SnoreBean> getSnoreBeans() {
        return snoreBeans;
    }

    public void setFragmentBeans(ArrayList<FragmentBean> fragmentBeans) {
        this.fragmentBeans = fragmentBeans;
    }

    public void setSnoreBeans(ArrayList<SnoreBean> snoreBeans) {
        this.snoreBeans = snoreBeans;
    }
}
