/*
 * Shows a dialog with two connection items, left and right, pinned near the top of a transparent
 * window at a vertical offset read from the arguments. Callers configure each item through the
 * internal setters, which mostly write straight into the view binding and so only work once
 * onCreateView has run. The two titles are the exception: they are stored and applied either at
 * once or in onViewCreated. Monaural mode hides one item based on the left item's trailing icon,
 * and each trailing button runs its callback and then dismisses the dialog.
 */
package com.dornevia.ui.catalog.components

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.dornevia.ui.catalog.R
import com.dornevia.ui.catalog.components.dialog.AlertDialogFragment
import com.dornevia.ui.catalog.databinding.ComponentConnectionStatusBinding
import kotlin.properties.Delegates

open class ConnectionStatusDialogFragment : DialogFragment() {

    private lateinit var binding: ComponentConnectionStatusBinding
    private var offset: Int = 0
    /**
     * Handed to the dialog in onViewCreated, so it must be set before the view is created to take
     * effect.
     */
    private var onShowListener: DialogInterface.OnShowListener = AlertDialogFragment.noOpShowListener

    /**
     * Before the binding exists a non-zero resource is only stored, and onViewCreated applies it.
     * Assigning 0 leaves the current title on screen.
     */
    var rightConnectionTitle : Int by Delegates.observable(0) { _, _, new ->
        if(new != 0 && ::binding.isInitialized)
            binding.rightHaItem.setTitleText(new)
    }
    var leftConnectionTitle : Int by Delegates.observable(0) { _, _, new ->
        if(new != 0 && ::binding.isInitialized)
            binding.leftHaItem.setTitleText(new)
    }

    /**
     * Only an assignment of true triggers hiding, and it reads the binding, so it needs the view
     * to exist. Assigning false never brings a hidden item back.
     */
    private var isHaMonaural : Boolean by Delegates.observable(false) { _, _, new ->
        if(new)
            updateHaItemVisibility()
    }

    /**
     * The high-battery icon gets the fg_2 tint, and any other drawable gets the error color.
     */
    private fun getTrailingIconTint(@DrawableRes drawable: Int): Int {
        return when(drawable) {
            R.drawable.icon_battery_high -> R.color.fg_2
            else -> R.color.error
        }
    }

    override fun getTheme(): Int = R.style.Theme_AppCompat_Light_Dialog_Alert

    internal fun applyHaMonaural(haMonaural: Boolean) {
        this.isHaMonaural = haMonaural
    }

    internal fun setLeftButtonVisibility(visibility: Int) =
        setItemButtonVisibility(binding.leftHaItem, visibility)

    /**
     * The trailing icon and text are hidden first so only the button shows. The returned value is
     * null when the button is null.
     */
    internal fun setLeftButtonCallback(callback: () -> Unit) : Unit? {
        setLeftTrailingVisibility(View.GONE)
        setItemButtonVisibility(binding.leftHaItem, View.VISIBLE)
        return bindButtonClick(binding.leftHaItem.binding.trailingButton, callback)
    }

    internal fun setRightButtonVisibility(visibility: Int) =
        setItemButtonVisibility(binding.rightHaItem, visibility)

    /**
     * Same steps as the left variant, but it returns the visibility result rather than the click
     * binding.
     */
    internal fun setRightButtonCallback(callback: () -> Unit) : Unit? {
        setRightTrailingVisibility(View.GONE)
        bindButtonClick(binding.rightHaItem.binding.trailingButton, callback)
        return setItemButtonVisibility(binding.rightHaItem, View.VISIBLE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Window features are requested here because requestFeature has to run before the dialog's
        // content view is set.
        dialog?.window?.let {
            with(it) {
                requestFeature(Window.FEATURE_NO_TITLE)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.TOP)
            }
        }

        // Inflated without a parent, and the DialogFragment attaches the returned root itself.
        binding = ComponentConnectionStatusBinding.inflate(
            LayoutInflater.from(context)
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing or empty arguments leave offset at 0, and a missing key also reads as 0.
        arguments?.takeIf { !it.isEmpty }?.let {
            offset = it.getInt(OFFSET_KEY)
        }
        // With TOP gravity this is the pixel distance from the top edge; for example an offset of
        // 48 places the dialog 48 px down.
        dialog?.window?.attributes?.y = offset
        dialog?.setOnShowListener(onShowListener)
        // Titles stored before the view existed are applied here; a title of 0 means none was
        // set, so it is skipped.
        if (leftConnectionTitle != 0) {
            binding.leftHaItem.setTitleText(leftConnectionTitle)
        }
        if (rightConnectionTitle != 0) {
            binding.rightHaItem.setTitleText(rightConnectionTitle)
        }
    }

    /**
     * Every visibility change also hides the trailing icon and text, so a button and a trailing
     * icon never show together after this call. A null item changes nothing and yields null.
     */
    private fun setItemButtonVisibility(haItem: ListItem?, visibility: Int) =
        haItem?.binding?.run {
            trailingButton.visibility = visibility
            trailingIconText.visibility = View.GONE
            trailingIcon.visibility = View.GONE
        }

    internal fun setLeftTrailingVisibility(visibility: Int) = binding.leftHaItem.binding.run {
        trailingIcon.visibility = visibility
        trailingIconText.visibility = visibility
    }

    internal fun setRightTrailingVisibility(visibility: Int) = binding.rightHaItem.binding.run {
        trailingIcon.visibility = visibility
        trailingIconText.visibility = visibility
    }

    /**
     * true maps to the success color and false to the error color.
     */
    private fun getStatusColor(result: Boolean) = if (result) R.color.success else R.color.error

    internal fun setLeftLeadingIconTint(result: Boolean) {
        binding.leftHaItem.binding.leadingIconButton.run {
            imageTintList = ContextCompat.getColorStateList(requireContext(), getStatusColor(result))
        }
    }

    internal fun setRightLeadingIconTint(result: Boolean) {
        binding.rightHaItem.binding.leadingIconButton.run {
            imageTintList = ContextCompat.getColorStateList(requireContext(), getStatusColor(result))
        }
    }

    // Keeps only the item whose trailing icon is shown
    private fun updateHaItemVisibility() {
        // Only the left item's trailing icon is checked. If it is visible, the right item is
        // hidden; otherwise the left item is hidden, whatever the right item shows.
        if (binding.leftHaItem.binding.trailingIcon.visibility == View.VISIBLE) {
            binding.rightHaItem.visibility = View.GONE
        } else {
            binding.leftHaItem.visibility = View.GONE
        }
    }

    /**
     * The callback runs before dismiss, so an exception thrown by the callback skips the
     * dismissal.
     */
    private fun bindButtonClick(button: MaterialButton?, callback: () -> Unit) =
        button?.run {
            setOnClickListener {
                callback()
                dismiss()
            }
        }

    /**
     * A drawable of 0 hides the icon and trailing text but keeps the previous icon resource. The
     * item is returned so calls can be chained.
     */
    internal fun setLeftTrailingIcon(@DrawableRes drawable: Int) =
        binding.leftHaItem.let { haItem ->
            if (drawable != 0) {
                haItem.trailingIconIntResource = drawable
                haItem.binding.trailingIcon.run {
                    imageTintList = ContextCompat.getColorStateList(requireContext(), getTrailingIconTint(drawable))
                }
                haItem.isTrailingIconVisible = true
                haItem.isTrailingTextVisible = true
            } else {
                haItem.isTrailingIconVisible = false
                haItem.isTrailingTextVisible = false
            }
            return@let haItem
        }

    /**
     * Mirrors setLeftTrailingIcon for the right item, with the same tint choice from
     * getTrailingIconTint.
     */
    internal fun setRightTrailingIcon(@DrawableRes drawable: Int) =
        binding.rightHaItem.let { haItem ->
            if (drawable != 0) {
                haItem.trailingIconIntResource = drawable
                haItem.binding.trailingIcon.run {
                    imageTintList = ContextCompat.getColorStateList(requireContext(), getTrailingIconTint(drawable))
                }
                haItem.isTrailingIconVisible = true
                haItem.isTrailingTextVisible = true
            } else {
                haItem.isTrailingIconVisible = false
                haItem.isTrailingTextVisible = false
            }
            return@let haItem
        }

    /**
     * requireContext throws if the fragment is not attached, so this must run while the dialog is
     * added.
     */
    internal fun setLeftTrailingText(@StringRes leftTrailingText: Int) {
        val trailingText = requireContext().getString(leftTrailingText)
        with(binding.leftHaItem) {
            this.trailingText = trailingText
            isTrailingTextVisible = true
        }
    }

    internal fun setRightTrailingText(@StringRes rightTrailingText: Int) {
        val trailingText = requireContext().getString(rightTrailingText)
        with(binding.rightHaItem) {
            this.trailingText = trailingText
            isTrailingTextVisible = true
        }
    }

    /**
     * Fragment.getString also needs the fragment attached to a context.
     */
    internal fun setLeftCaption(@StringRes leftCaption: Int) {
        val text = getString(leftCaption)
        with(binding.leftHaItem) {
            captionText = text
            isCaptionVisible = true
        }
    }

    internal fun setRightCaption(@StringRes rightCaption: Int) {
        val text = getString(rightCaption)
        with(binding.rightHaItem) {
            captionText = text
            isCaptionVisible = true
        }
    }

    /**
     * The Int is passed to setText(Int), which resolves it as a string resource.
     */
    internal fun setLeftButtonText(buttonText: Int) {
        binding.leftHaItem.binding.trailingButton.setText(buttonText)
    }

    internal fun setRightButtonText(buttonText: Int) {
        binding.rightHaItem.binding.trailingButton.setText(buttonText)
    }

    companion object {
        /**
         * Callers put an int under this key in the arguments, and onViewCreated reads it as the
         * window's y position.
         */
        const val OFFSET_KEY = "offset"
    }
}
