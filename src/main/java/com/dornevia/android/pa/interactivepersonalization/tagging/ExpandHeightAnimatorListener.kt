/*
 * Sets the environments list height on each frame and passes a 0-or-1 value to
 * setEnvironmentsDimmed. Progress is measured from start toward fragment.targetHeight: start 50
 * and targetHeight 300 give value 200 → 150/250 = 0.6 → 1, and value 100 → 0.2 → 0.
 */
package com.dornevia.android.pa.interactivepersonalization.tagging

import android.animation.ValueAnimator
import com.dornevia.android.pa.binding.FragmentSslTaggingBinding

internal class ExpandHeightAnimatorListener(
    private val binding: FragmentSslTaggingBinding,
    private val start: Int,
    private val fragment: SslTaggingFragment
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Int
        val progress = (animatedValue.toFloat() - start) / (fragment.targetHeight - start)
        val intermediateValue = if (progress > 0.5f) 1F else 0F
        binding.environmentsList.layoutParams = binding.environmentsList.layoutParams.apply {
            height = animatedValue
        }
        fragment.setEnvironmentsDimmed(intermediateValue)
    }
}
