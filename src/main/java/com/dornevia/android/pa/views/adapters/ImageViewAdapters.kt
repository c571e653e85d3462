package com.dornevia.android.pa.views.adapters

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** Shows the drawable [drawableCompat] (vector or not) in this image view. */
fun ImageView.setSrcCompat(@DrawableRes drawableCompat: Int) {
    setImageDrawable(AppCompatResources.getDrawable(context, drawableCompat))
}
