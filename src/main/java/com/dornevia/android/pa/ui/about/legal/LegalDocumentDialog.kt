/*
 * Shows one of three legal documents as HTML in a full-screen WebView dialog. The document is
 * chosen by an AboutLink ordinal stored in the arguments under TYPE_ARG. loadContent opens the
 * matching raw resource or asset. It then wraps the text with the shared text-style resource, an
 * extra CSS rule and the theme's foreground and background colours before the page is loaded.
 */
package com.dornevia.android.pa.ui.about.legal

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dornevia.android.pa.binding.DialogWithWebviewBinding
import com.dornevia.android.pa.controls.dialogs.HtmlPreviewDialogFragment
import com.dornevia.android.hearing.util.ToolbarElevationListener
import com.dornevia.android.hearing.util.loadHtmlString
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.util.getColorHexFromRes

class LegalDocumentDialog : HtmlPreviewDialogFragment() {

    /**
     * requireArguments throws if no arguments were set. getInt returns 0 for a missing key, which
     * selects the first constant. An ordinal past the end of values() throws.
     */
    private val dialogType: AboutLink by lazy {
        AboutLink.values()[requireArguments().getInt(TYPE_ARG)]
    }

    private lateinit var binding: DialogWithWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that the theme read in onCreateDialog is already the
        // full-screen one.
        setStyle(STYLE_NORMAL, R.style.Wads_FullscreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), theme)
        // Taps outside the dialog do not dismiss it, so it closes through the close button or
        // back.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogWithWebviewBinding.inflate(inflater)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Switches the window to the NoEnterAnimation style whenever the dialog is paused.
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Animation_Dialog_NoEnterAnimation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        val webView = binding.webView
        loadHtmlString(webView, loadContent())
        // Scroll changes in the WebView go to a ToolbarElevationListener built on the top bar.
        webView.setOnScrollChangeListener(ToolbarElevationListener(binding.topBar))
    }

    private fun loadContent(): String {
        // The when expression covers every AboutLink constant with no else, so any new constant
        // needs its own branch here.
        val content = when (dialogType) {
            AboutLink.TERMS -> resources.openRawResource(R.raw.terms_of_use)
            AboutLink.PRIVACY_NOTICE -> resources.openRawResource(R.raw.privacy_notice)
            // The open-source licences come from assets, while the other two documents come from
            // raw resources.
            AboutLink.OPEN_SOURCE -> requireContext().assets.open("licencesDua.html")
        }

        // Colours are turned into hex strings so the HTML text and background follow the app's
        // colour resources.
        val textColor = requireContext().getColorHexFromRes(R.color.fg_1)
        val background = requireContext().getColorHexFromRes(R.color.bg_1)
        return buildStyledHtml(
            resources.openRawResource(R.raw.text_styles_html),
            content,
            "ol li { list-style:none; }",
            background,
            textColor
        )
    }

    companion object {
        /**
         * Whoever creates this dialog must store the AboutLink ordinal under this key.
         */
        private const val TYPE_ARG = "dialog-type"
    }
}
