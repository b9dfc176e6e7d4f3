package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's sound player, which MicroEmulator does not have.
 * It is silent: it keeps the data and the playing state that the game asks for.
 */
public class Sound {
    public static final int FORMAT_TONE = 1;
    public static final int FORMAT_WAV = 5;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;
    public static final int SOUND_UNINITIALIZED = 3;

    private byte[] data;
    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
        if (data == null || (type != FORMAT_TONE && type != FORMAT_WAV)) throw new IllegalArgumentException();
        this.data = data;
    }

    public void play(int loop) {
        if (data == null || loop < 0) throw new IllegalStateException();
        state = SOUND_PLAYING;
    }

    public void stop() {
        if (state == SOUND_PLAYING) state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }

    /** A silent player has no volume to change. */
    public void setGain(int gain) {
    }

    public void release() {
        data = null;
        state = SOUND_UNINITIALIZED;
    }
}
