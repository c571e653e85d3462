/*
 * Shows a title read from the layout attributes, a number, and increment and decrement buttons
 * that change currentValue by one. Every assignment to currentValue, even of an equal value,
 * redraws the number and calls onValueChangeListener.
 */
package com.dornevia.android.pa.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevia.android.patientapp.StyleableIds
import com.dornevia.android.pa.binding.ComponentNumberPickerBinding
import com.dornevia.android.hearing.util.getLayoutInflater
import kotlin.properties.Delegates

/**
 * A basic number picker.
 */
class NumberPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet?= null, defStyleAttr: Int=0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ComponentNumberPickerBinding.inflate(
            getLayoutInflater(this),
            this,
            true
    )

    /**
     * Must be set before the first button press or assignment to currentValue, since the observer
     * calls it unconditionally.
     */
    lateinit var onValueChangeListener: (Int) -> Unit

    var currentValue: Int by Delegates.observable(0) { _, _, newValue ->
        binding.number.text = newValue.toString()
        onValueChangeListener(newValue)
    }

    init {
        // Attributes are required; building the view without them throws IllegalStateException.
        checkNotNull(attrs)
        val a = context.obtainStyledAttributes(attrs, StyleableIds.NumberPicker, 0, 0)
        // first attribute of the styleable: resource of the title text
        val titleStringRes = a.getResourceId(
                0,
                0
        )
        if (titleStringRes != 0) binding.title.setText(titleStringRes)
        a.recycle()
        binding.incrementButton.setOnClickListener {
            currentValue += 1
        }
        binding.decrementButton.setOnClickListener {
            // The value never goes below 0, while incrementing has no upper bound.
            if (currentValue == 0) return@setOnClickListener
            currentValue -= 1
        }
        binding.number.text = currentValue.toString()
    }
}
