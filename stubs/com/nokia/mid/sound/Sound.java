// Stand-in for the Nokia UI API's Sound (the device library is served by no registry).
package com.nokia.mid.sound;

/** A speaker is a device: this keeps the sound data and whether it is playing, and makes no sound. */
public class Sound {

    public static final int FORMAT_WAV = 5;

    private final byte[] data;

    private boolean playing;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loops) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
