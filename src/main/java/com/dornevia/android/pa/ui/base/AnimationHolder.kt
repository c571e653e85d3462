package com.dornevia.android.pa.ui.base

import android.view.animation.Animation
import com.dornevia.ui.catalog.components.utils.animation.SimpleAnimationListener

/**
 * A fragment transition and the listener its start, end and repeat are passed on to.
 */
data class AnimationHolder(
    val animation: Animation,
    val listener: Animation.AnimationListener = SimpleAnimationListener()
)
