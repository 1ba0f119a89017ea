// Stand-in for the Nokia UI API's tone player, which no registry serves. It keeps its state
// (playing is 0) and its gain across the calls DartGameCanvas makes; it plays nothing.
package com.nokia.mid.sound;

public class Sound
{
    private static final int PLAYING = 0;
    private static final int STOPPED = 1;

    private int state = STOPPED;
    private int gain;

    public Sound(int freq, long duration)
    {
    }

    public void init(byte[] data, int type)
    {
        state = STOPPED;
    }

    public void play(int loop)
    {
        state = PLAYING;
    }

    public void resume()
    {
        state = PLAYING;
    }

    public void stop()
    {
        state = STOPPED;
    }

    public int getState()
    {
        return state;
    }

    public void setGain(int gain)
    {
        this.gain = gain;
    }

    public int getGain()
    {
        return gain;
    }
}
