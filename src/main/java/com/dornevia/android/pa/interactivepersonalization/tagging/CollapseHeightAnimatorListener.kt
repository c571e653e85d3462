/*
 * Sets the environments list height on each animation frame and fades the tags through
 * setEnvironmentsAlpha. Progress runs from start toward fragment.targetHeight, and the fade snaps
 * at halfway: start 100 and targetHeight 300 give value 150 → 0.25 → alpha 0, and value 250 → 0.75
 * → alpha 1.
 */
package com.dornevia.android.pa.interactivepersonalization.tagging

import android.animation.ValueAnimator
import com.dornevia.android.pa.binding.FragmentSslTaggingBinding

internal class CollapseHeightAnimatorListener(private val binding: FragmentSslTaggingBinding, private val start: Int, private val fragment: SslTaggingFragment, private val tags: List<Tag>) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        val progress = (value.toFloat() - start) / (fragment.targetHeight - start)
        val intermediateValue = if (progress > 0.5f) 1f else 0f

        binding.environmentsList.layoutParams = binding.environmentsList.layoutParams.apply {
            height = value
        }
        fragment.setEnvironmentsAlpha(intermediateValue)
    }
}
