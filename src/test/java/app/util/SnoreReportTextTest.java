/*
 * Checks the report text that SnoreReportText builds from an OsahsReportBean: the snore count and
 * duration line, and which advice paragraph follows for counts of 499 and 500 and for AHI values
 * in the mild, moderate and severe bands.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldatec.osahsdetection.bean.OsahsReportBean;

import org.junit.Test;

public class SnoreReportTextTest {

    private static String report(int snoreCount, float ahi) {
        OsahsReportBean bean = new OsahsReportBean();
        bean.setSnoreCount(snoreCount);
        // The snore time is read as milliseconds: 3725000 ms is 3725 s, which prints as 1 h 2 min
        // 5 s, the same text the duration test expects.
        bean.setSnoreTime(3725000);
        bean.setAHI(ahi);
        return SnoreReportText.buildReport(bean);
    }

    @Test
    public void adviceFollowsSnoreCountAndApneaBands() {
        assertTrue(report(499, 4.9f).contains("打鼾499个，打鼾时长为1时2分5秒"));
        assertTrue(report(499, 4.9f).contains("较轻。\n您的打鼾情况不严重"));
        assertTrue(report(500, 0).contains("比较严重。\n您的打鼾程度会严重影响"));
        assertTrue(report(10, 10).contains("风险等级为轻度。\n对于轻度的睡眠呼吸暂停"));
        assertTrue(report(10, 20).contains("风险等级为中度。\n对于中度的睡眠呼吸暂停"));
        assertTrue(report(10, 40).contains("风险等级为重度。\n您睡眠呼吸暂停的程度比较严重"));
    }

    @Test
    public void formatsSecondsAsHoursMinutesSeconds() {
        assertEquals("1时2分5秒", SnoreReportText.formatDuration(3725));
    }
}
