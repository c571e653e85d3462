package com.dornevia.android.sdk.engine.observer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornevia.android.sdk.engine.callback.SoundMixerListener;

/**
 * Passes the percentage of each SoundMixerChanged broadcast to the listener. A broadcast without
 * the percentage extra is ignored.
 */
public class SoundMixerReceiver extends BroadcastReceiver {

    private final SoundMixerListener listener;

    public SoundMixerReceiver(SoundMixerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("SoundMixerChanged".equals(intent.getAction()) && intent.hasExtra("ExtraSoundMixerPercentage")) {
            listener.postSoundMixer(intent.getIntExtra("ExtraSoundMixerPercentage", 0));
        }
    }
}
