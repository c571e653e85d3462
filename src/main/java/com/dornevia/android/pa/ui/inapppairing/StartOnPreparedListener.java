/*
 * Starts playback as soon as a MediaPlayer reports it is prepared; the one stateless INSTANCE can
 * be attached to any number of players.
 */
package com.dornevia.android.pa.ui.inapppairing;

import android.media.MediaPlayer;

final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
    public static final StartOnPreparedListener INSTANCE = new StartOnPreparedListener();

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
