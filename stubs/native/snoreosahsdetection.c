/*
 * Stand-in for the native library snoreosahsdetection, another maker's code that can't be had:
 * SAlgorithms.oSAHSDetection, written from its caller SnoreRecognizerWorker.stopWork, which hands
 * it the whole session's per-frame FZ, energy and peak amplitude A (frames of 1024 samples at
 * 8000 Hz) and reads back severity, AI, HI and AHI.
 */
#include <jni.h>

/* An apnoea or a hypopnoea lasts at least 10 s: 79 frames of 128 ms. */
#define MIN_EVENT_FRAMES 79
#define FRAME_SECONDS (1024.0 / 8000.0)

JNIEXPORT jdoubleArray JNICALL Java_com_quarovo_algorithms_SAlgorithms_oSAHSDetection(
        JNIEnv *env, jobject self, jdoubleArray fzArray, jdoubleArray energyArray,
        jdoubleArray ampArray, jint n) {
    double out[4] = {0};
    jdouble *fz = (*env)->GetDoubleArrayElements(env, fzArray, NULL);
    jdouble *amp = (*env)->GetDoubleArrayElements(env, ampArray, NULL);

    double ampSum = 0;
    int sounding = 0;
    for (int i = 0; i < n; i++) {
        if (fz[i] > 0) {
            ampSum += amp[i];
            sounding++;
        }
    }
    double halfMeanAmp = sounding > 0 ? ampSum / sounding / 2 : 0;

    int apnoeas = 0, hypopnoeas = 0;
    int lastSounding = -1, weakRun = 0;
    for (int i = 0; i < n; i++) {
        if (fz[i] <= 0) {
            weakRun = 0;
            continue;
        }
        /* a silent stretch between two sounding frames */
        if (lastSounding >= 0 && i - lastSounding - 1 >= MIN_EVENT_FRAMES) apnoeas++;
        lastSounding = i;
        weakRun = amp[i] < halfMeanAmp ? weakRun + 1 : 0;
        if (weakRun == MIN_EVENT_FRAMES) hypopnoeas++;
    }
    (*env)->ReleaseDoubleArrayElements(env, fzArray, fz, JNI_ABORT);
    (*env)->ReleaseDoubleArrayElements(env, ampArray, amp, JNI_ABORT);

    if (n > 0) {
        double hours = n * FRAME_SECONDS / 3600.0;
        out[1] = apnoeas / hours;
        out[2] = hypopnoeas / hours;
        out[3] = out[1] + out[2];
        out[0] = out[3] < 5 ? 0 : out[3] <= 15 ? 1 : out[3] <= 30 ? 2 : 3;
    }
    jdoubleArray result = (*env)->NewDoubleArray(env, 4);
    (*env)->SetDoubleArrayRegion(env, result, 0, 4, out);
    return result;
}
