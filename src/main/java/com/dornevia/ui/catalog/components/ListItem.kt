/*
 * A configurable list row built on ConstraintLayout. It inflates its child views and reads the XML
 * attributes once in init to set the texts and icons, and to decide which optional parts are
 * shown: caption, time picker label, trailing text, icon, button and switch. Delegated properties
 * then let callers change the same views at run time. Switch and time picker handling is attached
 * later by the caller through setSwitchCallbacks and setTimePickerListener. The ignoreChanges flag
 * is shared between the switch listener and setTrailingSwitchCheckedSilently.
 */
package com.dornevia.ui.catalog.components

import android.app.TimePickerDialog
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.dornevia.ui.catalog.R.color as ColorRes2
import com.dornevia.ui.catalog.R.drawable as DrawableRes2
import com.dornevia.ui.catalog.R.styleable as Styleable
import com.dornevia.ui.catalog.R.string as StringRes2
import com.dornevia.ui.catalog.components.dialog.TimePickerFragment
import com.dornevia.ui.catalog.components.recycler.DrawableNameProperty
import com.dornevia.ui.catalog.components.recycler.ImageResourceProperty
import com.dornevia.ui.catalog.components.recycler.TextProperty
import com.dornevia.ui.catalog.components.recycler.ViewVisibilityDelegate
import com.dornevia.ui.catalog.databinding.ListItemBinding

class ListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot set to true, so the layout's views become children of this row.
     * Every delegate below takes a view from this binding, so the binding must be initialized
     * before them, which the declaration order ensures.
     */
    val binding = ListItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each delegate is bound to one child view, and the public properties below read and write
     * through it. Text, icon by id, icon by name and visibility have separate delegates, so
     * several can target the same view; leadingIconButton, for example, has three.
     */
    private val titleDelegate = TextProperty(binding.title)
    private val captionDelegate = TextProperty(binding.caption)
    private val trailingTextDelegate = TextProperty(binding.trailingIconText)
    private val timePickerDelegate = TextProperty(binding.timePickerLabel)
    private val leadingIconIntDelegate = ImageResourceProperty(binding.leadingIconButton)
    private val leadingIconNameDelegate = DrawableNameProperty(binding.leadingIconButton)
    private val trailingIconIntDelegate = ImageResourceProperty(binding.trailingIcon)
    private val trailingIconNameDelegate = DrawableNameProperty(binding.trailingIcon)
    private val leadingIconVisibleDelegate = ViewVisibilityDelegate(binding.leadingIconButton)
    private val captionVisibleDelegate = ViewVisibilityDelegate(binding.caption)
    private val timePickerVisibleDelegate = ViewVisibilityDelegate(binding.timePickerLabel)
    private val trailingTextVisibleDelegate = ViewVisibilityDelegate(binding.trailingIconText)
    private val trailingIconVisibleDelegate = ViewVisibilityDelegate(binding.trailingIcon)
    private val trailingButtonVisibleDelegate = ViewVisibilityDelegate(binding.trailingButton)
    private val trailingSwitchVisibleDelegate = ViewVisibilityDelegate(binding.trailingSwitchButton)
    private val actionButtonTextDelegate = TextProperty(binding.trailingButton)

    var titleText: String by titleDelegate
    var captionText: String by captionDelegate
    var trailingText: String by trailingTextDelegate
    var timePickerText: String by timePickerDelegate
    var leadingIconIntResource: Int by leadingIconIntDelegate
    var leadingIconNameResource: String by leadingIconNameDelegate
    var trailingIconIntResource: Int by trailingIconIntDelegate
    var trailingIconNameResource: String by trailingIconNameDelegate
    var isLeadingIconVisible: Boolean by leadingIconVisibleDelegate
    var isCaptionVisible: Boolean by captionVisibleDelegate
    var isTimePickerVisible: Boolean by timePickerVisibleDelegate
    var isTrailingTextVisible: Boolean by trailingTextVisibleDelegate
    var isTrailingIconVisible: Boolean by trailingIconVisibleDelegate
    var isTrailingButtonVisible: Boolean by trailingButtonVisibleDelegate
    var isTrailingSwitchButtonVisible: Boolean by trailingSwitchVisibleDelegate
    var actionButtonText: String by actionButtonTextDelegate

    // Suppresses the switch callbacks while the checked state is set programmatically
    private var ignoreChanges = false

    init {
        // Passing 0 for both default-style arguments means only the XML tag and the theme are
        // consulted, not the constructor's defStyleAttr.
        val styledAttributes = context.obtainStyledAttributes(attrs, Styleable.ListItem, 0, 0)
        // The title falls back to default_value when the attribute is missing and, unlike the
        // other parts, is never hidden here.
        binding.title.setText(styledAttributes.getResourceId(Styleable.ListItem_listItemText, StringRes2.default_value))
        binding.caption.apply {
            setText(styledAttributes.getResourceId(Styleable.ListItem_listItemCaptionText, StringRes2.default_value))
            // Visibility follows the text actually set, so the caption is shown only when the
            // resolved string is non-empty. The trailing text and the button use the same rule.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Only visibility comes from XML here; the label's text has to be supplied later through
        // timePickerText or setTimePickerText.
        binding.timePickerLabel.visibility =
            if (styledAttributes.getBoolean(Styleable.ListItem_listItemTimePicker, false)) View.VISIBLE else View.GONE
        binding.trailingIconText.apply {
            setText(
                styledAttributes.getResourceId(
                    Styleable.ListItem_listItemTrailingIconText,
                    StringRes2.default_value
                )
            )
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        binding.leadingIconButton.apply {
            // ID_NULL (0) is returned when the attribute is absent, and that case hides the icon
            // instead of loading a resource. The trailing icon below follows the same pattern.
            val resId = styledAttributes.getResourceId(Styleable.ListItem_listItemLeadingIcon, Resources.ID_NULL)
            if (resId != Resources.ID_NULL) {
                setImageResource(resId)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        binding.trailingIcon.apply {
            val resId = styledAttributes.getResourceId(Styleable.ListItem_listItemTrailingIcon, Resources.ID_NULL)
            if (resId != Resources.ID_NULL) {
                setImageResource(resId)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        binding.trailingButton.apply {
            setText(styledAttributes.getResourceId(Styleable.ListItem_listItemButtonText, StringRes2.default_value))
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        binding.trailingSwitchButton.visibility =
            if (styledAttributes.getBoolean(Styleable.ListItem_listItemSwitchButton, false)) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Rows are clickable unless the XML sets this attribute to false.
        isClickable = styledAttributes.getBoolean(Styleable.ListItem_isListItemClickable, true)

        // Recycling must come after the last read, because the TypedArray may not be used
        // afterwards.
        styledAttributes.recycle()

        // This runs after the superclass constructor has applied the XML attributes, so it
        // replaces any background given on the layout tag.
        setBackgroundResource(DrawableRes2.shape_list_item_with_ripple)
    }

    fun setTimePickerListener(
        onTimeSetListener: TimePickerDialog.OnTimeSetListener,
        supportFragmentManager: FragmentManager
    ) {
        // Replaces any earlier click listener on the label. Each tap creates a new dialog fragment
        // bound to the given listener and manager.
        binding.timePickerLabel.setOnClickListener(TimePickerClickListener(onTimeSetListener, supportFragmentManager))
    }

    fun setSwitchCallbacks(
        switchCheckedCallback: () -> Unit,
        switchUncheckedCallback: () -> Unit
    ) {
        // Setting a new listener replaces the previous pair of callbacks. The view argument is
        // ignored, and only the new checked state selects which callback runs.
        binding.trailingSwitchButton.setOnCheckedChangeListener { _,
                                                                  isChecked ->
            if (ignoreChanges) return@setOnCheckedChangeListener

            if (isChecked) {
                switchCheckedCallback()
            } else {
                switchUncheckedCallback()
            }
        }
    }

    /**
     * CompoundButton calls its checked-change listener synchronously inside setChecked, so raising
     * ignoreChanges around the assignment keeps the user callbacks from firing for code-driven
     * changes. Resetting the flag right after lets later taps be reported again.
     */
    fun setTrailingSwitchCheckedSilently(checked: Boolean) {
        ignoreChanges = true
        binding.trailingSwitchButton.isChecked = checked
        ignoreChanges = false
    }

    /**
     * Only the text color changes; the label stays clickable whatever the value of enabled.
     */
    fun updateTimePickerColor(enabled: Boolean) {
        val color = if (enabled) {
            context.getColor(ColorRes2.fg_1)
        } else {
            context.getColor(ColorRes2.fg_1_disabled_color)
        }
        binding.timePickerLabel.setTextColor(color)
    }

    /** The text of the time picker label, for example the time a reminder is set to. */
    fun setTimePickerText(text: CharSequence) {
        binding.timePickerLabel.text = text
    }

    fun setTitleText(@StringRes resId: Int) {
        binding.title.setText(resId)
    }

    /**
     * Holds the listener and manager so the dialog is built only when the label is actually
     * tapped.
     */
    private class TimePickerClickListener(
        private val listener: TimePickerDialog.OnTimeSetListener,
        private val manager: FragmentManager
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The dialog is shown under the tag "timePicker", by which the FragmentManager can
            // look it up.
            TimePickerFragment(listener)
                .show(manager, "timePicker")
        }
    }
}
