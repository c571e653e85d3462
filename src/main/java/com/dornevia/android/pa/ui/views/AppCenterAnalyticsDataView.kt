/*
 * Wraps an inflated analytics-record layout with a toggle and a preview control, and ties the
 * toggle to storage write permission. Every toggle change goes through the init listener. Without
 * the permission it forces the switch off and hides the preview. With it, it shows or hides the
 * preview and passes the new state to the callback from setOnCheckedChangeListener. Preview clicks
 * go to the callback from setOnPreviewClickListener.
 */
package com.dornevia.android.pa.ui.views

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevia.android.gptoolbox.toast
import com.dornevia.android.pa.binding.ComponentAnalyticsRecordBinding
import com.dornevia.android.hearing.util.getLayoutInflater
import com.dornevia.android.hearing.util.hasPermission

class AppCenterAnalyticsDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ComponentAnalyticsRecordBinding.inflate(
            getLayoutInflater(this),
            this
    )

    private var checkedChangeListener: ((Boolean) -> Unit)? = null
    private var previewClickListener: (() -> Unit)? = null

    init {
        // Without the permission the checked callback is not invoked, so callers only hear about
        // states the permission allows.
        binding.enableLoggingAnalytics.setOnCheckedChangeListener { _, isChecked ->
            if (!context.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                setChecked(false)
                binding.preview.visibility = View.GONE
                toast(context, "You need to grant storage permission!")
            }
            else {
                binding.preview.visibility = if (isChecked) View.VISIBLE else View.GONE
                setChecked(isChecked)
                checkedChangeListener?.invoke(isChecked)
            }
        }
        // Clicks made before a preview callback is registered are ignored.
        binding.preview.setOnClickListener {
            previewClickListener?.invoke()
        }
    }

    fun setChecked(value: Boolean) {
        binding.enableLoggingAnalytics.isChecked = value
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: (Boolean) -> Unit) {
        checkedChangeListener = onCheckedChangeListener
    }

    fun setOnPreviewClickListener(onPreviewClickListener: () -> Unit) {
        previewClickListener = onPreviewClickListener
    }
}
