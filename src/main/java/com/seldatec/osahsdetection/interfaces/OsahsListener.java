/*
 * Callback through which processed OSAHS data beans are delivered during detection.
 */
package com.seldatec.osahsdetection.interfaces;

import com.seldatec.osahsdetection.bean.ProcessOsahsBean;

/**
 * 传回警戒信息Osahs数据
 */
public interface OsahsListener {
    void processedData(ProcessOsahsBean osahsBean);
}
