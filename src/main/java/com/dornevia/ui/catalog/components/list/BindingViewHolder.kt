/*
 * Holds a ViewBinding and hands its root view to RecyclerView as the item view.
 */
package com.dornevia.ui.catalog.components.list

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingViewHolder<out B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)
