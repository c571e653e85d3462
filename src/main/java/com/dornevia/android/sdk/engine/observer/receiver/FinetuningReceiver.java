/*
 * Forwards the int array in the ExtraFinetuning extra to the listener as equalizer values; if the
 * extra is missing or holds another type, getIntArrayExtra gives null and nothing is called.
 */
package com.dornevia.android.sdk.engine.observer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornevia.android.sdk.engine.callback.EqualizerListener;

public class FinetuningReceiver extends BroadcastReceiver {

    private final EqualizerListener listener;

    public FinetuningReceiver(EqualizerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int[] equalizer = intent.getIntArrayExtra("ExtraFinetuning");
        if (equalizer != null) {
            listener.onEqualizerChanged(equalizer);
        }
    }
}
