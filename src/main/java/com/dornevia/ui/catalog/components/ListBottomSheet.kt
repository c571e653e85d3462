/*
 * A bottom sheet dialog that shows either a tappable list of items or a description with positive
 * and negative buttons. Callers set the public fields and callbacks before the view is created.
 * onCreateView closes the sheet if listItems was never set and rejects an empty list.
 * onViewCreated binds the header, then picks the list path or the button path. The setters store a
 * callback and attach it at once only if the view exists; otherwise onViewCreated or updateButtons
 * attaches the stored callback later.
 */
package com.dornevia.ui.catalog.components

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.dornevia.ui.catalog.R.id as Ids
import com.dornevia.ui.catalog.R.style as ResStyles
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem
import com.dornevia.ui.catalog.components.list.CatalogItemAdapter
import com.dornevia.ui.catalog.components.recycler.DebouncedItemClickListener
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener
import com.dornevia.ui.catalog.databinding.ComponentBottomSheetBinding

class ListBottomSheet : BottomSheetDialogFragment() {

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if they are read before
     * being set; each button text is read only when its button is visible on the button path.
     */
    lateinit var positiveButtonText: String
    lateinit var negativeButtonText: String
    lateinit var listItems: List<BottomSheetDialogItem>
    var titleVisible: Boolean = false
    /**
     * When true, setItemListener adds a second touch listener that dismisses the sheet after the
     * caller's listener has run.
     */
    var extraTouchEnabled: Boolean = false

    private lateinit var binding: ComponentBottomSheetBinding

    /**
     * Serves as the item listener until setItemListener replaces it, and as the extra dismissing
     * listener.
     */
    private val defaultItemListener = { _: RecyclerView, _: View, _: Int ->
        dismissAllowingStateLoss()
    }

    private var itemListener: (recyclerView: RecyclerView, v: View, position: Int) -> Unit =
        defaultItemListener
    /**
     * Records each touch listener added to the RecyclerView so the next setItemListener call can
     * remove them, and handlers do not pile up.
     */
    private val itemTouchListeners = mutableListOf<RecyclerView.OnItemTouchListener>()
    var positiveVisible: Boolean = true
    private var positiveCallback: () -> Unit = { }
    var negativeVisible: Boolean = true
    private var negativeCallback: () -> Unit = { }

    /**
     * Built once from listItems with headers removed, so changes to listItems after first access
     * are not shown.
     */
    private val adapter: CatalogItemAdapter by lazy {
        CatalogItemAdapter(listItems.filter { !it.isHeader })
    }

    override fun getTheme(): Int = ResStyles.Wads_BottomSheet_DialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), theme)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // listItems is not kept in saved state, so a sheet recreated from saved state closes
        // itself.
        if (!::listItems.isInitialized) {
            dismissAllowingStateLoss()
            return null
        }
        // An empty list fails here with IllegalStateException.
        check(listItems.isNotEmpty()) {
            "List must contain at least one item. This probably happens when you are trying to load " +
                    "sheet without list items"
        }
        binding = ComponentBottomSheetBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindHeader()

        // The count includes headers: [header, a, b] and [header, a] both take the list path, the
        // second showing one row, while [a] takes the button path.
        if (listItems.size > 1) {
            binding.apply {
                description.visibility = View.GONE
                negativeButton.visibility = View.GONE
                positiveButton.visibility = View.GONE

                itemsList.also {
                    // Fragment.view is already set when onViewCreated runs, so this attaches the
                    // stored listener right away.
                    setItemListener(itemListener)

                    it.setHasFixedSize(true)
                    it.visibility = View.VISIBLE
                    it.adapter = adapter
                }
            }
        } else {
            binding.description.visibility = View.VISIBLE
            // Button widths are zero until layout has run, so the fit check waits for the dialog
            // to be shown.
            requireDialog().setOnShowListener {
                adjustButtonLayout()
            }
            updateButtons()
        }
    }

    /**
     * Runs the action and then dismisses; if there is no view yet, updateButtons attaches the
     * stored action later, but only when positiveVisible is true.
     */
    fun setPositiveCallback(action: () -> Unit) {
        positiveCallback = action
        view?.findViewById<MaterialButton>(Ids.positiveButton)?.let { posButton ->
            posButton.setOnClickListener {
                action()
                dismiss()
            }
        }
    }

    /**
     * Same pattern as the positive button: the action runs, then the sheet is dismissed.
     */
    fun setNegativeCallback(action: () -> Unit) {
        negativeCallback = action
        view?.findViewById<MaterialButton>(Ids.negativeButton)?.let { negButton ->
            negButton.setOnClickListener {
                action()
                dismiss()
            }
        }
    }

    /**
     * Each call drops the touch listeners from the previous call before it wraps the new listener
     * in the debounced adapter.
     */
    fun setItemListener(listener: (recyclerView: RecyclerView, v: View, position: Int) -> Unit) {
        itemListener = listener
        view?.let { safeView ->
            safeView.findViewById<RecyclerView>(Ids.itemsList)?.let { rcv ->
                itemTouchListeners.forEach { rcv.removeOnItemTouchListener(it) }
                itemTouchListeners.clear()
                DebouncedItemClickListener.ListenerAdapter.create(listener).run {
                    RecyclerItemTouchListener(clickListener = this).also { touch ->
                        rcv.addOnItemTouchListener(touch)
                        itemTouchListeners.add(touch)
                    }
                }
                if (extraTouchEnabled) {
                    DebouncedItemClickListener.ListenerAdapter.create(defaultItemListener).run {
                        RecyclerItemTouchListener(clickListener = this).also { touch ->
                            rcv.addOnItemTouchListener(touch)
                            itemTouchListeners.add(touch)
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-empty string takes priority over the resource, so bindText(tv, "", 0) hides the view
     * and bindText(tv, "", id) shows the resource text.
     */
    private fun bindText(tv: AppCompatTextView, text: String, @StringRes textId: Int) {
        if (text.isNotEmpty()) {
            tv.text = text
            tv.visibility = View.VISIBLE
        } else {
            if (textId != 0) {
                tv.setText(textId)
                tv.visibility = View.VISIBLE
            } else {
                tv.visibility = View.GONE
            }
        }
    }

    /*
     * If title visibility is not set, the title will not display, even if body/caption are not empty.
     * By setting title visibility to 'visible', we ensures that if it has text, it will display but if not, it won't
     * take up any space.
     */
    private fun bindHeader() {
        // The title's visibility follows titleVisible alone; bindText may then set it again from
        // the header text.
        binding.title.visibility = if (titleVisible) View.VISIBLE else View.GONE
        // Only the first header item is used, and its caption fills the description only when
        // titleVisible is true.
        listItems.firstOrNull { it.isHeader }?.let { header ->
            if (titleVisible) {
                bindText(binding.title, header.body, header.bodyResId)
                view?.findViewById<AppCompatTextView>(Ids.description)?.let { description ->
                    bindText(description, header.caption, header.captionResId)
                }
            }
        }
    }

    /**
     * Each callback is attached only if its button is visible, so a hidden button keeps no click
     * listener from here.
     */
    private fun updateButtons() {
        binding.apply {
            positiveButton.visibility = if (positiveVisible) View.VISIBLE else View.GONE
            if (positiveVisible) {
                positiveButton.text = positiveButtonText
                setPositiveCallback(positiveCallback)
            }

            negativeButton.visibility = if (negativeVisible) View.VISIBLE else View.GONE
            if (negativeVisible) {
                negativeButton.text = negativeButtonText
                setNegativeCallback(negativeCallback)
            }
        }
    }

    /** if the dialog is relatively small where its width is not enough to handle both buttons side by side,
     * we need to change the layout in run time (e.g: from horizontal to vertical) for best fit.
     */
    private fun adjustButtonLayout() {
        // Example: buttons of 300 px and 250 px with margins of 16 px each give 582 px, so a decor
        // view 560 px wide switches to the stacked layout.
        val buttonWidth = binding.positiveButton.width + binding.negativeButton.width
        val buttonsSpace =
            ((binding.positiveButton.layoutParams as? ViewGroup.MarginLayoutParams)
                ?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0) +
                    ((binding.negativeButton.layoutParams as? ViewGroup.MarginLayoutParams)
                        ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
        val safeDialog = requireDialog()
        val decorView = safeDialog.window?.decorView
        // At exactly equal widths the buttons are stacked as well, because the comparison uses <=.
        if (decorView != null && decorView.width <= buttonWidth + buttonsSpace) {
            val set = ConstraintSet()
            // Starts from the current constraints, then unlinks the negative button's end and the
            // positive button's bottom. It puts the positive button above the negative one, with
            // their end edges aligned.
            set.clone(binding.layout)
            set.clear(Ids.negativeButton, ConstraintSet.END)
            set.clear(Ids.positiveButton, ConstraintSet.BOTTOM)
            set.connect(Ids.positiveButton, ConstraintSet.BOTTOM, Ids.negativeButton, ConstraintSet.TOP)
            set.connect(Ids.negativeButton, ConstraintSet.END, Ids.positiveButton, ConstraintSet.END)
            set.applyTo(binding.layout)
        }
    }
}
