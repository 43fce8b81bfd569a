/*
 * Callback reporting each fragment's bounds and snore flag, and each batch of detected snore
 * beans.
 */
package com.seldatec.osahsdetection.interfaces;

import com.seldatec.osahsdetection.bean.SnoreBean;

import java.util.ArrayList;

public interface ProcessorListener {
    void onFragmentOccurred(long fragBegin, long fragEnd, boolean fsnore);
    void onSnoreDetected(ArrayList<SnoreBean> snoreBeansBuffer);
}
