/*
 * Stand-in for the native library snorevoiceprocess, another maker's code that can't be had:
 * SAlgorithms.voiceProcess, written from its caller detection.SnoreDetector.processAudio, which
 * hands it one 1024-sample frame and the state that the previous call returned.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

/* A frame sounds when its energy stands this many dB above the background reference. */
#define SOUND_THRESHOLD_DB 10.0
/* Share of the old reference kept at each quiet frame, so it follows the room over seconds. */
#define REFERENCE_KEEP 0.9
/* Sounding runs shorter than this (under about half a second) are clicks, not breaths. */
#define MIN_BREATH_FRAMES 4

JNIEXPORT jdoubleArray JNICALL Java_com_quarovo_algorithms_SAlgorithms_voiceProcess(
        JNIEnv *env, jobject self, jshortArray voice, jint frameNumber, jdouble voiceStatus,
        jdouble vadFlag, jdouble energyChange, jint frameCountOfOneVoice) {
    jsize n = (*env)->GetArrayLength(env, voice);
    jshort *samples = (*env)->GetShortArrayElements(env, voice, NULL);
    double sum = 0, peak = 0;
    for (jsize i = 0; i < n; i++) {
        double s = samples[i];
        sum += s * s;
        if (fabs(s) > peak) peak = fabs(s);
    }
    (*env)->ReleaseShortArrayElements(env, voice, samples, JNI_ABORT);

    double energy = 10.0 * log10(1.0 + (n > 0 ? sum / n : 0));
    double reference = frameNumber == 0 ? energy : energyChange;
    int sounding = energy - reference > SOUND_THRESHOLD_DB;
    double out[7] = {0};
    out[0] = sounding;
    out[1] = 0;
    if (!sounding && frameCountOfOneVoice > 0 && frameCountOfOneVoice < MIN_BREATH_FRAMES) {
        out[1] = frameCountOfOneVoice < frameNumber ? frameCountOfOneVoice : frameNumber;
    }
    out[2] = sounding ? reference : reference * REFERENCE_KEEP + energy * (1 - REFERENCE_KEEP);
    out[3] = sounding ? frameCountOfOneVoice + 1 : 0;
    out[4] = energy;
    out[5] = peak;
    out[6] = sounding ? energy - reference : 0;

    jdoubleArray result = (*env)->NewDoubleArray(env, 7);
    (*env)->SetDoubleArrayRegion(env, result, 0, 7, out);
    return result;
}
