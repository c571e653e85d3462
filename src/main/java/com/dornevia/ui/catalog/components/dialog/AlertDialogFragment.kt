/*
 * Shows an alert dialog built from settings gathered in a Builder, whose build() hands the Builder
 * to a new fragment. onCreateDialog inflates the binding and createDialog returns an anonymous
 * Dialog whose onCreate copies those settings onto the views and wires the cancel, dismiss and
 * click listeners. When the buttons are hidden, it starts the loading indicator instead. Once
 * shown, the buttons are stacked if they do not fit the window width. show() registers the
 * fragment as an observer of its own lifecycle, so its first pause or destroy dismisses it,
 * allowing state loss.
 */
package com.dornevia.ui.catalog.components.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.content.DialogInterface.OnShowListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dornevia.ui.catalog.R
import com.dornevia.ui.catalog.components.utils.animation.LoadingIndicatorView
import com.dornevia.ui.catalog.databinding.DialogBinding

/**
 * Open so it can be subclassed; it reacts to its own lifecycle events only after show() has added
 * it as an observer.
 */
open class AlertDialogFragment : DialogFragment(), LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun dismissOnDestroy() {
        // Destroy reuses the pause path; since that path removes the observer, whichever event
        // arrives first ends observation.
        dismissOnPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun dismissOnPause() {
        // Removed before dismissing so later lifecycle events, including those the dismissal
        // itself causes, do not call this again.
        lifecycle.removeObserver(this@AlertDialogFragment)
        // Allowing state loss lets the dismissal go through even if the host has already saved its
        // state by this point.
        dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // dotAnim is assigned only in the dialog's onCreate, so cancelling relies on that having
        // run; stopping covers the case where hidden buttons started it.
        dotAnim.stopAnimating()
        dismiss()
    }

    /**
     * Set by Builder.build(); onCreateDialog reads it, so it must be assigned before the framework
     * asks for the dialog.
     */
    private lateinit var builder: Builder
    private lateinit var dotAnim: LoadingIndicatorView
    /**
     * Inflated in onCreateDialog before createDialog, because the dialog's onCreate and
     * adjustButtons both read its views.
     */
    private lateinit var binding: DialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogBinding.inflate(LayoutInflater.from(context))
        // The activity, not the fragment context used for inflation above, becomes the Dialog's
        // context.
        val context = requireActivity()
        return createDialog(builder, context)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, once the window exists, replacing the window's default width
        // with the dimension resource.
        dialog!!.window?.let {
            val params = it.attributes
            params.width = requireContext().resources.getDimensionPixelSize(R.dimen.dialog_width)
            it.attributes = params
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Added before showing, so the fragment's pause or destroy later triggers the dismiss
        // methods above.
        lifecycle.addObserver(this)
        super.show(manager, tag)
    }

    /**
     * All view setup happens in the anonymous Dialog's onCreate, which closes over the builder and
     * the fragment's binding.
     */
    private fun createDialog(builder: Builder, context: FragmentActivity): Dialog {
        return object : Dialog(context) {
            override fun onBackPressed() {
                // With back press ignored, neither the default handling nor the back-press
                // callback runs.
                if (builder.isIgnoringBackPress) return
                super.onBackPressed()
                // The default handling only cancels a cancelable dialog; the callback and the
                // fragment dismissal then run either way.
                builder.onBackPressCallback.invoke()
                this@AlertDialogFragment.dismiss()
            }

            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                // Cancelling runs the builder's callback first, then the fragment's onCancel,
                // which stops the indicator and dismisses the fragment.
                setOnCancelListener {
                    builder.onCancelCallback.invoke()
                    this@AlertDialogFragment.onCancel(it)
                }
                setContentView(binding.root)
                setOnDismissListener(builder.dismissListener)

                // Looked up after setContentView, since the indicator view only exists in the
                // dialog once the content is set.
                dotAnim = this@AlertDialogFragment.requireDialog().findViewById<LoadingIndicatorView>(R.id.dotAnimation)
                binding.mainButton.apply {
                    // A resource id wins over plain text; -1 marks an unset id, and with neither
                    // set the button keeps the layout's text.
                    if (builder.primaryTextRes != -1) {
                        setText(builder.primaryTextRes)
                    } else if (builder.primaryText.isNotEmpty()) {
                        text = builder.primaryText
                    }
                    // When dismissOnClick is set, the wrapped listener dismisses the fragment
                    // before running the button's own listener.
                    setOnClickListener(
                            builder.applyDismissOnClick(
                                    this@AlertDialogFragment,
                                    builder.primaryClickListener
                            )
                    )
                }
                binding.secondaryButton.apply {
                    // The secondary button has no plain-text form; it is shown only when given a
                    // resource id.
                    if (builder.secondaryTextRes != -1) {
                        setText(builder.secondaryTextRes)
                    } else {
                        visibility = View.GONE
                    }
                    setOnClickListener(
                            builder.applyDismissOnClick(
                                    this@AlertDialogFragment,
                                    builder.secondaryClickListener
                            )
                    )
                }
                if (builder.messageRes != -1) {
                    binding.dialogText.setText(builder.messageRes)
                } else if (builder.message.isNotEmpty()) {
                    binding.dialogText.text = builder.message
                }
                // Hidden buttons turn the dialog into a loading state: both buttons disappear even
                // if configured, and the indicator animates until onCancel stops it.
                if (builder.isButtonsHidden) {
                    binding.mainButton.visibility = View.GONE
                    binding.secondaryButton.visibility = View.GONE
                    dotAnim.startAnimating()
                }

                // Unlike the message, which keeps the layout's text, the title is removed entirely
                // when neither a resource nor text was given.
                if (builder.titleRes != -1) {
                    binding.dialogTitle.setText(builder.titleRes)
                } else if (builder.title.isNotEmpty()) {
                    binding.dialogTitle.text = builder.title
                } else {
                    binding.dialogTitle.visibility = View.GONE
                }
                // Defaults to false, so back press cancels only after setCancelable(); the
                // onBackPressed override still dismisses the fragment either way.
                setCancelable(builder.isCancelable)
                setOnShowListener {
                    // Runs at show time rather than in onCreate, when the buttons have not been
                    // measured yet.
                    adjustButtons()
                }
            }

            /**
             * Compares the window width with both button widths plus the main button's start and
             * end margins. For example, buttons of 300 and 250 px with 16 px margins need 582 px,
             * so a 560 px window stacks them.
             */
            private fun adjustButtons() {
                val mainButtonWidth = binding.mainButton.width
                val buttonsTotalWidth = mainButtonWidth + binding.secondaryButton.width
                val mainButtonAdditionalWidth = (binding.mainButton.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    MarginLayoutParamsCompat.getMarginEnd(params)
                } ?: 0
                val mainButtonTotalAdditionalWidth = mainButtonAdditionalWidth + ((binding.mainButton.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    MarginLayoutParamsCompat.getMarginStart(params)
                } ?: 0)
                val decorViewWidth = window!!.decorView.width
                // The comparison is <=, so an exact fit also stacks the buttons.
                if (decorViewWidth <= (buttonsTotalWidth + mainButtonTotalAdditionalWidth)) {
                    // Cloned from the current layout so only these constraints change: main above
                    // secondary, and the secondary's end aligned to the main button's end instead
                    // of its old end constraint.
                    val constraintSet = ConstraintSet().apply {
                        clone(binding.constraintLayout)
                        connect(R.id.mainButton, BOTTOM, R.id.secondaryButton, TOP)
                        clear(R.id.secondaryButton, END)
                        connect(R.id.secondaryButton, END, R.id.mainButton, END)
                    }
                    constraintSet.applyTo(binding.constraintLayout)
                }
            }
        }
    }

    /**
     * Every setter returns this for chaining, and the fields are only written through them; -1 ids
     * and empty strings mean unset.
     */
    class Builder {
        var onCancelCallback: () -> Unit = {}
            private set
        var onBackPressCallback: () -> Unit = {}
            private set
        var message: CharSequence = ""
            private set
        var primaryText: String = ""
            private set
        @StringRes
        var primaryTextRes: Int = -1
            private set
        var primaryClickListener: OnClickListener = noOpClickListener
            private set
        @StringRes
        var secondaryTextRes: Int = -1
            private set
        var secondaryClickListener: OnClickListener = noOpClickListener
            private set
        @StringRes
        var titleRes: Int = -1
            private set
        var title: String = ""
            private set
        @StringRes
        var messageRes: Int = -1
            private set
        var isCancelable = false
            private set
        /**
         * One flag for both buttons: when true, applyDismissOnClick wraps the primary and the
         * secondary listener alike.
         */
        private var dismissOnClick = false
        var isButtonsHidden = false
            private set
        var dismissListener = OnDismissListener { }
            private set
        var isIgnoringBackPress = false
            private set

        companion object {
            /**
             * A single do-nothing listener serves as the default for both buttons and for the
             * AndDismiss setters.
             */
            private val noOpClickListener = OnClickListener { }
        }

        fun setTitleRes(@StringRes titleRes: Int) = apply { this.titleRes = titleRes }

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: CharSequence) = apply { this.message = message }

        fun setMessageRes(@StringRes message: Int) = apply { this.messageRes = message }

        fun setCancelable() = apply { isCancelable = true }

        fun setNotCancelable() = apply { isCancelable = false }

        fun setPrimaryButton(@StringRes primaryButtonTextRes: Int, primaryButtonListener: () -> Unit) =
                setPrimaryButton(primaryButtonTextRes, primaryButtonListener.wrapClickListener())

        fun setPrimaryButton(@StringRes primaryButtonTextRes: Int, primaryButtonListener: OnClickListener) = apply {
            primaryTextRes = primaryButtonTextRes
            primaryClickListener = primaryButtonListener
        }

        fun setSecondaryButton(@StringRes secondaryButtonTextRes: Int, secondaryButtonListener: () -> Unit) =
                setSecondaryButton(secondaryButtonTextRes, secondaryButtonListener.wrapClickListener())

        fun setSecondaryButton(@StringRes secondaryButtonTextRes: Int, secondaryButtonListener: OnClickListener) = apply {
            secondaryTextRes = secondaryButtonTextRes
            secondaryClickListener = secondaryButtonListener
        }

        fun setPrimaryButtonAndDismiss(@StringRes buttonTextRes: Int) = apply {
            // Enables dismissing for both buttons, not only this one, and attaches a listener that
            // does nothing, so a click only dismisses.
            dismissOnClick = true
            setPrimaryButton(buttonTextRes, noOpClickListener)
        }

        fun setSecondaryButtonAndDismiss(@StringRes buttonTextRes: Int) = apply {
            dismissOnClick = true
            setSecondaryButton(buttonTextRes, noOpClickListener)
        }

        fun setOnCancelCallback(cancel: () -> Unit) = apply {
            onCancelCallback = cancel
        }

        fun setOnBackPressCallback(backPress: () -> Unit) = apply {
            onBackPressCallback = backPress
        }

        fun setOnDismissListener(listener: OnDismissListener) = apply {
            dismissListener = listener
        }

        fun setDismissOnClick(dismiss: Boolean) = apply {
            // A later call overrides what the AndDismiss setters enabled, because they share this
            // flag.
            dismissOnClick = dismiss
        }

        fun setButtonsHidden(buttonsHidden: Boolean) = apply {
            isButtonsHidden = buttonsHidden
        }

        fun setIgnoringBackPress() = apply { isIgnoringBackPress = true }

        /**
         * Called for each button while the dialog is created, so the flag's value at that moment
         * decides; dismissal runs before the button's listener.
         */
        fun applyDismissOnClick(dialog: DialogFragment, buttonCallback: OnClickListener): OnClickListener =
                if (dismissOnClick) {
                    OnClickListener {
                        dialog.dismiss()
                        buttonCallback.onClick(it)
                    }
                } else {
                    buttonCallback
                }

        fun build() = AlertDialogFragment().also {
            // The Builder itself is stored, not copied, so setters called after build() still
            // affect a dialog that has not yet been created.
            it.builder = this
        }

        private fun (() -> Unit).wrapClickListener() = OnClickListener { invoke() }
    }

    companion object {
        val noOpShowListener = OnShowListener { }
    }
}
