/*
 * Fades in a range of a SpannableString one character at a time. createSpans attaches one white,
 * fully transparent span to each character and collects the spans in a private instance.
 * ObjectAnimator then drives that instance through SPAN_ALPHA from 0 to 1 over two seconds, and
 * applyAlpha turns each progress value into per-character alphas. The returned animator is not
 * started, so the caller must start it.
 */
package com.dornevia.android.pa.ui.connection.animation;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Property;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.ArrayList;

public class FadeInTextAnimator {
    private static final Property<FadeInTextAnimator, Float> SPAN_ALPHA = new Property<FadeInTextAnimator, Float>(Float.class, "SPAN_ALPHA_PROPERTY") {
        /**
         * {@inheritDoc}
         * This animator works on Float attribute only.
         */
        @Override
        public void set(FadeInTextAnimator object, Float value) {
            object.applyAlpha(value);
        }

        /**
         * {@inheritDoc}
         * This animator works on Float attribute only.
         */
        @Override
        public Float get(FadeInTextAnimator object) {
            return object.getAlpha();
        }
    };

    private final float alpha = 0;
    private final ArrayList<AlphaForegroundColorSpan> spans = new ArrayList<>();

    private FadeInTextAnimator() {
        super();
    }

    public static ObjectAnimator createTextAnimator(final TextView textView, String text, boolean animate) {
        SpannableString spanString = new SpannableString(text);
        // Spans cover the last three characters, from length-3 through length-1 once
        // createFadeAnimator subtracts one. "Connecting..." (13 characters) gets spans at 10, 11
        // and 12. Text shorter than three characters gives a negative start.
        ObjectAnimator alphaSpanAnimator = createFadeAnimator(spanString,spanString.length() - 3,spanString.length());
        alphaSpanAnimator.addUpdateListener( i-> {
            // The spans change in place, so setting the text again on each frame makes the view
            // redraw them; when animate is false, this animator never updates the view.
            if(animate) {
                textView.setText(spanString);
            }
        });

        return alphaSpanAnimator;
    }

    public static ObjectAnimator createFadeAnimator(SpannableString spannable, int fromIndex, int toIndex) {
        LinearInterpolator interpolator = new LinearInterpolator();
        // toIndex is exclusive here, but createSpans includes its end index, which is why one is
        // subtracted.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(createSpans(spannable, fromIndex, toIndex - 1), SPAN_ALPHA, 0, 1);
        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator.setDuration(2000L);
        return alphaAnimator;
    }

    private void addSpan(AlphaForegroundColorSpan span) {
        span.setAlpha((int) (alpha * 255));
        spans.add(span);
    }

    // Fades the characters in one after another as progress goes from 0 to 1.
    private void applyAlpha(float progress)  {
        int len = spans.size();
        float progressSize = (progress * len * 1.0f);

        for (int i = 0; i < len; i++) {
            AlphaForegroundColorSpan charSpan = spans.get(i);

            // With three spans at progress 0.5, progressSize is 1.5, so the first span gets 255,
            // the second gets 127 and the third gets 0.
            if (progressSize >= 1.0f) {
                charSpan.setAlpha(255);
                progressSize--;
            } else {
                charSpan.setAlpha((int) (255 * progressSize));
                progressSize = 0;
            }
        }
    }

    public float getAlpha() {
        return alpha;
    }

    private static FadeInTextAnimator createSpans(SpannableString formattedText, int start, int end) {
        FadeInTextAnimator animator = new FadeInTextAnimator();
        for (int loop = start; loop <= end; loop++) {
            AlphaForegroundColorSpan span =  new AlphaForegroundColorSpan(0, Color.WHITE);
            animator.addSpan(span);
            formattedText.setSpan(span, loop, loop + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return animator;
    }
}
