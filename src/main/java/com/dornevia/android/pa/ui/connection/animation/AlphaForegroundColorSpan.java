/*
 * Colors text with a fixed red, green and blue, while the alpha is kept separately and can be
 * changed in place with setAlpha, so a character can fade without swapping its span.
 * getForegroundColor and updateDrawState rebuild the color from the stored alpha and the RGB
 * channels of color, discarding color's own alpha.
 */
package com.dornevia.android.pa.ui.connection.animation;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    private int alpha;
    private int color;

    public AlphaForegroundColorSpan(int alpha, @ColorInt int color) {
        super(color);
        this.alpha = alpha;
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getForegroundColor() {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.getForegroundColor());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.color);
        dest.writeFloat(this.alpha);
    }
}
