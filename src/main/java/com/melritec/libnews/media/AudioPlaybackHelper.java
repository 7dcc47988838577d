package com.melritec.libnews.media;

/** The state of the news read-aloud player: which article is read and whether it plays now. */
public class AudioPlaybackHelper {
    private static final AudioPlaybackHelper INSTANCE = new AudioPlaybackHelper();
    private String currentId;
    private boolean playing;

    public static AudioPlaybackHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentId() {
        return currentId;
    }

    public boolean isPlaying() {
        return playing;
    }

    void setState(String id, boolean playing) {
        this.currentId = id;
        this.playing = playing;
    }
}
