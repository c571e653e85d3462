/*
 * Run once before a draw, it stores the environments list's measured height as the fragment's
 * targetHeight for later height animations.
 */
package com.dornevia.android.pa.interactivepersonalization.tagging

import android.view.View
import com.dornevia.android.pa.binding.FragmentSslTaggingBinding

class MeasuredHeightRecorder(private val view: View, private val binding: FragmentSslTaggingBinding, private val fragment: SslTaggingFragment, private val tags : List<Tag>
) : Runnable {
    override fun run() {
        fragment.targetHeight = binding.environmentsList.measuredHeight
    }
}
