/*
 * Shows a frameless full-screen dialog whose ViewPager2 pages through helpItems with
 * HelpItemsAdapter, plus previous and next buttons and a worm page indicator. The adapter's page
 * taps come back through HelpOverlayListener and dismiss the dialog. The close callback runs both
 * when dismiss() is called and when the dialog is cancelled. The window is resized to match its
 * parent on every resume, and the enter/exit animation is set once the activity exists.
 */
package com.dornevia.ui.catalog.components.help

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.MarginPageTransformer
import com.dornevia.ui.catalog.R.dimen as DimenRes2
import com.dornevia.ui.catalog.R.style as ResStyles
import com.dornevia.ui.catalog.components.WormPageIndicator
import com.dornevia.ui.catalog.components.recycler.first
import com.dornevia.ui.catalog.databinding.LayoutHelpOverlayBinding
import com.dornevia.ui.catalog.util.isDirectionRtl

class HelpOverlayDialogFragment : DialogFragment(), HelpOverlayListener {
    private var onDialogClose: OnCloseListener? = null
    private var type = OverlayKind.HELP
    /**
     * Must be assigned before onViewCreated runs, which hands it to the pager; it is not restored
     * from saved state.
     */
    lateinit var helpItems: List<HelpItem>

    private lateinit var binding: LayoutHelpOverlayBinding
    private lateinit var helpItemsAdapter: HelpItemsAdapter

    companion object HelpOverlayCompanion

    /**
     * Replaces any earlier callback; it runs from both dismiss() and onCancel().
     */
    fun setOnCloseCallback(onCloseCallback: () -> Unit) {
        onDialogClose = object : OnCloseListener {
            override fun onClose() {
                onCloseCallback()
            }
        }
    }

    override fun onDismissRequested() {
        dismiss()
    }

    interface OnCloseListener {
        fun onClose()
    }

    enum class OverlayKind {
        HELP,
        SAVE_SSL_TOOLTIP
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = ResStyles.HelpOverlayAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment (non-null saved state) dismisses at once instead of rebuilding its
        // pages.
        if (savedInstanceState != null) {
            dismiss()
        }
        setStyle(STYLE_NO_FRAME, ResStyles.Wads_HelpOverlay)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //Make background semitransparent by leaving only a dim background.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        binding = LayoutHelpOverlayBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        updateWindowSize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Mirrors the arrow buttons so they point the right way in RTL layouts.
        if (requireContext().isDirectionRtl()) {
            binding.nextItem.rotation = 180f
            binding.previousItem.rotation = 180f
        }

        binding.nextItem.setOnClickListener { showNextPage() }
        binding.previousItem.setOnClickListener { showPreviousPage() }

        setupHelpPager(helpItems)
    }

    private fun setupHelpPager(helpItems: List<HelpItem>) {
        val context = requireContext()

        val viewPager = binding.helpViewPager
        helpItemsAdapter = HelpItemsAdapter(context, helpItems, viewPager, this)
        viewPager.run {
            adapter = helpItemsAdapter

            val marginPxFloat =
                resources.getDimensionPixelSize(DimenRes2.medium_margin)
            setPageTransformer(MarginPageTransformer(marginPxFloat))

            // Keeps every page attached; ViewPager2 rejects a limit of 0, so helpItems must not be
            // empty.
            offscreenPageLimit = helpItemsAdapter.itemCount

            viewPager.first().overScrollMode =
                View.OVER_SCROLL_NEVER
        }

        // The indicator is shown only for two or more pages; a single page hides its whole
        // container.
        if (helpItemsAdapter.itemCount > 1) {
            val wormPageIndicator: WormPageIndicator = binding.wormDotsIndicator
            wormPageIndicator.setCount(helpItemsAdapter.itemCount)
            wormPageIndicator.setupWithPageView2(binding.helpViewPager)
        } else {
            binding.indicatorParent.visibility = View.GONE
        }
    }

    private fun updateWindowSize() {
        val lp = dialog?.window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = lp as WindowManager.LayoutParams
    }

    /**
     * ViewPager2 clamps currentItem to the valid range, so next on the last page and previous on
     * the first do nothing.
     */
    private fun showNextPage() {
        with(binding.helpViewPager) { currentItem += 1 }
    }

    private fun showPreviousPage() {
        with(binding.helpViewPager) { currentItem -= 1 }
    }

    /**
     * Runs the close callback before the fragment is dismissed.
     */
    override fun dismiss() {
        onDialogClose?.onClose()
        super.dismiss()
    }

    /**
     * Cancelling does not pass through the dismiss() override above, so the callback is invoked
     * here as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDialogClose?.onClose()
    }
}
