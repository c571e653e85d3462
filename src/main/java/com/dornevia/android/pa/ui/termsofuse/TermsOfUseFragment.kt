/*
 * Shows the terms-of-use screen and binds its layout to TermsOfUseViewModel. It also turns two
 * phrases in a TextView into tappable links. The view model is registered as a lifecycle observer
 * in onAttach and removed in onPause, and routing observation starts in onDone. The layout passes
 * the two phrases and two Runnables through the terms: binding attributes. setClickableText styles
 * each phrase as a Link via createClickableSpan and wraps each action with setSpanClickAction,
 * which debounces taps through the TextView's tag.
 */
package com.dornevia.android.pa.ui.termsofuse

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.fragment.app.viewModels
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.LinkBuilder
import com.dornevia.android.pa.binding.FragmentTermsOfUseBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.ui.catalog.util.getColorFromRes
import com.dornevia.android.hearing.util.inflateFragmentBinding
import com.dornevia.magnify.R

class TermsOfUseFragment : BaseFragment() {

    private val viewModel by viewModels<TermsOfUseViewModel> { viewModelFactory }

    private lateinit var binding: FragmentTermsOfUseBinding

    override fun onDone() {
        startObservingRouting(viewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = inflateFragmentBinding(inflater, R.layout.fragment_terms_of_use, container)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onPause() {
        lifecycle.removeObserver(viewModel)
        super.onPause()
    }

    @BindingAdapter(
        value = ["terms:clickableTextTerms", "terms:termsClick", "terms:clickableTextPrivacy", "terms:privacyClick"],
        requireAll = true
    )
    /**
     * Data binding calls this only when all four attributes are set (requireAll), and a null
     * phrase leaves the text unchanged. The case-insensitive replace rewrites each phrase in the
     * current text to the exact casing passed in. For example, "read the TERMS" with "Terms"
     * becomes "read the Terms", so the Link spans built from the same strings match the text.
     */
    fun TextView.setClickableText(
        clickableTextTerms: String?,
        termsClick: Runnable,
        clickableTextPrivacy: String?,
        privacyClick: Runnable
    ) {
        clickableTextTerms ?: return
        clickableTextPrivacy ?: return
        val updatedText = text.toString()
            .replace(
                clickableTextTerms,
                clickableTextTerms,
                ignoreCase = true
            ).replace(
                clickableTextPrivacy,
                clickableTextPrivacy,
                ignoreCase = true
            )
        text = updatedText
        // A transparent highlight hides the TextView's default tap highlight behind the link
        // spans.
        highlightColor = Color.TRANSPARENT
        val termsSpan = createClickableSpan(clickableTextTerms)
        termsSpan.setSpanClickAction(this) { termsClick.run() }
        val privacySpan = createClickableSpan(clickableTextPrivacy)
        privacySpan.setSpanClickAction(this) { privacyClick.run() }
        // Both links go into one builder, and build() applies them to this TextView.
        val linkBuilder = LinkBuilder.on(this)
        linkBuilder.addLink(privacySpan)
        linkBuilder.addLink(termsSpan)
        linkBuilder.build()
    }

    private fun createClickableSpan(
        text: String
    ): Link = Link(text).also { span ->
        val context = requireContext()
        // requireContext() means this works only while the fragment is attached. Links get the
        // primary skin color, its 60 percent opacity variant when pressed, no highlight background
        // and no underline.
        span.setTextColor(context.getColorFromRes(R.color.skinnableColorPrimary))
        span.setTextColorOfHighlightedLink(context.getColorFromRes(R.color.skinnableColorPrimaryOpacity60))
        span.setHighlightAlpha(0f)
        span.setUnderlined(false)
    }

    // Ignores clicks that arrive before the delay stored in the view's tag has passed
    private fun Link.setSpanClickAction(
        textView: TextView,
        delay: Long = 500L,
        action: () -> Unit
    ): Link {
        // The tag is shared by every link on this TextView, so a tap on one link also blocks the
        // other, and the tag must be null or a Long. With the default 500 ms, a tap at 1000 stores
        // 1500, a tap at 1200 is dropped, and a tap at 1600 runs and stores 2100.
        this.setOnClickListener {
            val tag = textView.tag
            val currentTime = System.currentTimeMillis()
            if (tag != null && tag as Long > currentTime) {
                return@setOnClickListener
            }
            textView.tag = currentTime + delay
            action()
        }
        return this
    }

}
