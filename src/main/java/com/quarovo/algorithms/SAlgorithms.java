package com.quarovo.algorithms;

/**
 * JNI binds the native methods by this package and class name; renaming breaks them.
 */
public class SAlgorithms {

	static {
		// A missing library fails class init with UnsatisfiedLinkError.
		System.loadLibrary("gauss");
		System.loadLibrary("mfcc");
		System.loadLibrary("gmmtrain");
		System.loadLibrary("dtw");
		System.loadLibrary("snoreosahsdetection");
		System.loadLibrary("snorevoiceprocess");
	}

	// 打鼾检测归一化计算
	// feature_vector 输入 特征向量
	// osahsVar 输入 模型方差
	// osahsMean 输入 模型特征均值
	// ncomp 输入 模型 gmm 个数
	// 返回 特征归一化值
	public native double[] oSAHSDetection(double[] feature_vector,
			double[] osahsVar, double[] osahsMean, int ncomp);

	// 语音处理
	// voice 输入 单帧语音数据 short
	// sampleRate 输入 采样频率
	// lambda_sqrt 输入 自相干因子
	// forget_factor 输入 遗忘因子
	// vad_th_db 输入 VAD 能量阈值
	// init_frames 输入 排除前几帧为噪音
	// 返回 每帧处理结果与特征向量
	public native double[] voiceProcess(short[] voice, int sampleRate,
			double lambda_sqrt, double forget_factor, double vad_th_db,
			int init_frames);

}
