package signal;

/**
 * 音频状态枚举 包括：空白、打鼾
 **/
public enum  AudioState {
    /**
     * Only two states exist, so any other audio state needs a new constant here.
     */
    AUDIO_SILENCE, AUDIO_SNORE,
}
