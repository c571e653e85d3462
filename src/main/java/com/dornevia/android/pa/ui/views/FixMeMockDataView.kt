/*
 * Combines a mock-data toggle with two NumberPicker instances for a minimum and a maximum value.
 * The toggle shows or hides the settings group and passes its state to the checked callback.
 * Either picker reports the pair of current values to the value callback. The minimum and maximum
 * properties read and write the pickers directly, so setting one also fires that picker's listener
 * and therefore the value callback.
 */
package com.dornevia.android.pa.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevia.android.pa.binding.ComponentFixmeMockToggleBinding
import com.dornevia.android.hearing.util.getLayoutInflater

/**
 * Toggle for mock data with pickers for a minimum and a maximum value.
 */
class FixMeMockDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding = ComponentFixmeMockToggleBinding.inflate(
            getLayoutInflater(this),
            this,
            true
    )

    private var checkedChangeListener: ((Boolean) -> Unit)? = null
    private var valueChangeListener: ((Int, Int) -> Unit)? = null

    var minimum: Int
        get() = binding.minimumPicker.currentValue
        set(value) { binding.minimumPicker.currentValue = value }

    var maximum: Int
        get() = binding.maximumPicker.currentValue
        set(value) { binding.maximumPicker.currentValue = value }

    init {
        binding.enableLoggingAnalytics.setOnCheckedChangeListener { _, checked ->
            binding.settingsGroup.visibility = if (checked) View.VISIBLE else View.GONE
            setChecked(checked)
            checkedChangeListener?.invoke(checked)
        }
        // These assignments fill the pickers' lateinit listeners, which must be set before any
        // picker value changes. Example: with the maximum at 10, raising the minimum from 3 to 4
        // reports (4, 10).
        binding.minimumPicker.onValueChangeListener = { minimumValue ->
            valueChangeListener?.invoke(minimumValue, binding.maximumPicker.currentValue)
        }
        binding.maximumPicker.onValueChangeListener = { maximumValue ->
            valueChangeListener?.invoke(binding.minimumPicker.currentValue, maximumValue)
        }
    }

    fun setChecked(value: Boolean) {
        binding.enableLoggingAnalytics.isChecked = value
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: (Boolean)->Unit) {
        checkedChangeListener = onCheckedChangeListener
    }

    fun setOnValueChangeListener(onValueChangeListener: (minimum: Int, maximum: Int)->Unit) {
        valueChangeListener = onValueChangeListener
    }
}
