/*
 * Callback receiving each accepted group of snore beans from the detector.
 */
package com.seldatec.osahsdetection.interfaces;

import com.seldatec.osahsdetection.bean.SnoreBean;

import java.util.ArrayList;

public interface SnoreListener {
    void onSnore(ArrayList<SnoreBean> snoreBeansBuffer);
}
