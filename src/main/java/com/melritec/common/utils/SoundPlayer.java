package com.melritec.common.utils;

import android.media.MediaPlayer;

import androidx.annotation.RawRes;

import appcontext.AppContextHolder;

/** Plays a short sound from res/raw once. */
public final class SoundPlayer {
    private SoundPlayer() {
    }

    public static void play(@RawRes int soundRes) {
        MediaPlayer player = MediaPlayer.create(AppContextHolder.getContext(), soundRes);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
