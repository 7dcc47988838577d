package com.melritec.libnews.media;

/**
 * Reads a news article aloud. This build has no speech source for articles, so it keeps the
 * player's state (the article, playing or paused) that the pages show; no sound is made.
 */
public class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public void play(String articleId) {
        AudioPlaybackHelper.getInstance().setState(articleId, true);
    }

    public void pause() {
        AudioPlaybackHelper helper = AudioPlaybackHelper.getInstance();
        helper.setState(helper.getCurrentId(), false);
    }
}
