/*
 * Renders BottomSheetDialogItem rows, each inflated from CatalogItemBinding whose nested listItem
 * holds a title, caption and leading icon. For every field a literal value wins over a resource
 * id, and zero or an empty string means unset. Header rows use the same layout but are made
 * non-focusable and disabled.
 */
package com.dornevia.ui.catalog.components.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem
import com.dornevia.ui.catalog.databinding.CatalogItemBinding

internal class CatalogItemAdapter(private val items: List<BottomSheetDialogItem>) :
    RecyclerView.Adapter<BindingViewHolder<CatalogItemBinding>>() {

    init {
        // Ids come from actionId, so actionIds should be distinct for stable ids to hold.
        setHasStableIds(true)
    }

    companion object CatalogItemAdapterCompanion {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long = items[position].actionId.toLong()

    /**
     * Both view types inflate the same layout; the type only decides whether disableItemView
     * switches the row off.
     */
    override fun getItemViewType(position: Int) =
        if (items[position].isHeader) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    override fun onBindViewHolder(holder: BindingViewHolder<CatalogItemBinding>, position: Int) {
        // Headers and items recycle in separate pools by view type, so a disabled header view is
        // never reused for a normal item.
        disableItemView(holder)
        val listItemBinding = holder.binding.listItem.binding
        val item = items[position]

        // A literal body wins over bodyResId; with both unset the text is left as it was.
        listItemBinding.title.run {
            if (item.body.isNotEmpty()) {
                text = item.body
            } else if (item.bodyResId != 0) {
                setText(item.bodyResId)
            }
        }
        setTitleColor(listItemBinding.title, item)

        listItemBinding.caption.run {
            if (item.caption.isNotEmpty()) {
                text = item.caption
                visibility = View.VISIBLE
            } else if (item.captionResId != 0) {
                setText(item.captionResId)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        setCaptionColor(listItemBinding.caption, item)

        // Tint order is literal color, then colorResId, else the filter is cleared so a recycled
        // view drops an earlier tint.
        if (item.icon != 0) {
            listItemBinding.leadingIconButton.run {
                setImageResource(item.icon)
                visibility = View.VISIBLE

                if (item.color != 0) {
                    setColorFilter(item.color)
                } else if (item.colorResId != 0) {
                    setColorFilter(ContextCompat.getColor(holder.itemView.context, item.colorResId))
                } else {
                    clearColorFilter()
                }
            }
        } else {
            listItemBinding.leadingIconButton.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<CatalogItemBinding> {
        return BindingViewHolder(CatalogItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    private fun disableItemView(holder: BindingViewHolder<CatalogItemBinding>) {
        if (holder.itemViewType == VIEW_TYPE_HEADER) {
            holder.itemView.run {
                isFocusable = false
                isFocusableInTouchMode = false
                isEnabled = false
            }
        }
    }

    /**
     * Zero means unset, so a literal color of 0 (fully transparent) cannot be chosen; with both
     * unset the current color stays.
     */
    private fun setTitleColor(view: AppCompatTextView, item: BottomSheetDialogItem) {
        if (item.textColor != 0) {
            view.setTextColor(item.textColor)
        } else if (item.textColorResId != 0) {
            view.setTextColor(ContextCompat.getColor(view.context, item.textColorResId))
        }
    }

    /**
     * Same rules as setTitleColor, applied to the caption fields.
     */
    private fun setCaptionColor(view: AppCompatTextView, item: BottomSheetDialogItem) {
        if (item.captionColor != 0) {
            view.setTextColor(item.captionColor)
        } else if (item.captionColorResId != 0) {
            view.setTextColor(ContextCompat.getColor(view.context, item.captionColorResId))
        }
    }
}
