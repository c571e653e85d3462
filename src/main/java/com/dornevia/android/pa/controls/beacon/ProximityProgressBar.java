package com.dornevia.android.pa.controls.beacon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * The search tab's proximity bar. A proximity percent of 0 means the hearing aid is here and 100
 * that it is as far as can be told; the bar fills as the hearing aid comes closer.
 */
public class ProximityProgressBar extends ProgressBar {

    public ProximityProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param percent how far the hearing aid is, 0 to 100
     * @return the progress that shows it: max when here, 0 when farthest
     */
    public int percentToProgress(float percent) {
        return Math.round((100f - percent) * getMax() / 100f);
    }

    public void animateToProgress(int progress) {
        setProgress(progress, true);
    }
}
