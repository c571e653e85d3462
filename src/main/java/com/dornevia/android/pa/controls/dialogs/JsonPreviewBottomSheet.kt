/*
 * Shows a JSON string from the fragment arguments in a bottom sheet with dismiss and send buttons.
 * The binding is inflated in onCreate and attached to the dialog in setupDialog, which relies on
 * onCreate having run first. The caller sets the send action beforehand through
 * setOnSendClickListener.
 */
package com.dornevia.android.pa.controls.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornevia.android.pa.binding.DialogAnalyticsPreviewBinding
import com.dornevia.magnify.R

class JsonPreviewBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: DialogAnalyticsPreviewBinding

    private var onSendClickListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAnalyticsPreviewBinding.inflate(LayoutInflater.from(context))
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        with(binding) {
            dismissButton.setOnClickListener {
                dialog.dismiss()
            }
            sendButton.setOnClickListener {
                // The send action, if one was set, runs before the dialog closes; with none set,
                // send only dismisses.
                onSendClickListener?.invoke()
                dialog.dismiss()
            }
            // requireArguments throws when the fragment has no arguments; a bundle that lacks the
            // key shows "{ }".
            previewJsonTextView.text = requireArguments().getString(JSON_PREVIEW_KEY, "{ }")
        }
        dialog.setContentView(binding.root)
    }

    override fun getTheme() = R.style.Wads_BottomSheet_DialogTheme

    fun setOnSendClickListener(onSendClickListener: () -> Unit) {
        this.onSendClickListener = onSendClickListener
    }

    companion object {
        private const val JSON_PREVIEW_KEY = "json_preview_key"
    }
}
