/*
 * Builds a Chinese sleep summary from an OsahsReportBean. An AHI below 5 gives a snoring-only
 * paragraph graded by snore count. Any other AHI gives an apnea paragraph that adds AI and HI and
 * grades the risk as mild, moderate or severe. The advice sentence for the chosen grade is then
 * appended after a newline. formatDuration renders the snore time as hours, minutes and seconds.
 */
package app.util;

import com.seldatec.osahsdetection.bean.OsahsReportBean;

/**
 * 打鼾总结
 * 
 *
 */
public class SnoreReportText {

	private static String mildSnoreAdvice = "您的打鼾情况不严重，建议您适当减重、侧睡、戒烟戒酒来改善。";
	private static String heavySnoreAdvice = "您的打鼾程度会严重影响身边人的睡眠，且非常容易发展成“睡眠呼吸暂停综合症”，这个病会引发高血压、冠心病、糖尿病、中风、男性性功能障碍等多种慢性疾病、逐渐侵害您的身体健康，建议您尽快干预止鼾、预防睡眠呼吸暂停。";

	private static String mildApneaAdvice = "对于轻度的睡眠呼吸暂停，建议您保守治疗，即采用侧卧疗法。医学研究文献中明确指出：当侧卧至少30°（身体与床面呈30度），AHI（呼吸暂停低通气指数）可以降低80%，能明显减少呼吸暂停的发生次数，显著改善呼吸状况。";

	private static String moderateApneaAdvice = "对于中度的睡眠呼吸暂停，建议您保守治疗，即采用侧卧疗法。医学研究文献中明确指出：当侧卧至少30°（身体与床面呈30度），AHI（呼吸暂停低通气指数）可以降低80%，能明显减少呼吸暂停的发生次数，显著改善呼吸状况。";

	private static String severeApneaAdvice = "您睡眠呼吸暂停的程度比较严重，会有睡眠窒息的风险，建议及早治疗。";

	/**
	 * 打鼾总结文本
	 * 
	 * @param bean 监测报告
	 * @return 总结与建议
	 */
	public static String buildReport(OsahsReportBean bean) {
		StringBuilder sb = new StringBuilder();
		String hint = "";
		// AHI picks the branch: 4 gives the snore text, 5 through 15 gives mild, 16 through 30
		// gives moderate, and anything above 30 gives severe. A null bean throws here.
		if (bean.getAHI() < 5) {
			// A count of 499 gets the mild advice and 500 gets the heavy advice. The same cutoff
			// chooses the severity word appended below.
			hint = bean.getSnoreCount() < 500 ? mildSnoreAdvice : heavySnoreAdvice;
			// Snore time is divided by 1000 before formatting, so it is read as milliseconds, and
			// integer division drops the leftover fraction of a second.
			sb.append("用户您好，此次监测，您打鼾").append(bean.getSnoreCount()).append("个，打鼾时长为")
					.append(formatDuration(bean.getSnoreTime() / 1000)).append("，打鼾响度为")
					.append(bean.getSnoreDecibel()).append("分贝，打鼾情况")
					.append(bean.getSnoreCount() < 500 ? "较轻" : "比较严重").append("。");
		} else {
			// 睡眠呼吸暂停
			if (bean.getAHI() <= 15) {
				// 轻度
				hint = mildApneaAdvice;
			} else if (bean.getAHI() <= 30) {
				// 中度
				hint = moderateApneaAdvice;
			} else {
				// 重度
				hint = severeApneaAdvice;
			}
			sb.append("用户您好，此次监测，您打鼾").append(bean.getSnoreCount()).append("个，打鼾时长为")
					.append(formatDuration(bean.getSnoreTime() / 1000)).append("，打鼾响度为")
					.append(bean.getSnoreDecibel()).append("分贝，呼吸暂停次数为").append(bean.getAI()).append("次/小时，低通气次数为")
					.append(bean.getHI()).append("次/小时，评估您患睡眠呼吸暂停综合症的风险等级为")
					.append(bean.getAHI() <= 15 ? "轻度" : bean.getAHI() <= 30 ? "中度" : "重度").append("。");
		}
		sb.append("\n").append(hint);

		return sb.toString();
	}

	/**
	 * 格式化打鼾时长
	 * 
	 * @param seconds 秒数
	 * @return 时分秒文本
	 */
	public static String formatDuration(int seconds) {
		// Worked example: 3725 seconds gives 62 minutes and 1 hour, leaving 2 minutes and 5
		// seconds, which prints as 1时2分5秒.
		int minutes = seconds / 60;
		int hours = minutes / 60;
		int remainingMinutes = minutes - hours * 60;
		int remainingSeconds = seconds - minutes * 60;
		return hours + "时" + remainingMinutes + "分" + remainingSeconds + "秒";
	}

}
