/*
 * Abstract adapter base that fixes ItemListAdapter's holder to BindingViewHolder over binding B,
 * with items of type T.
 */
package com.dornevia.android.pa.ui.base;

import androidx.viewbinding.ViewBinding;

import com.dornevia.ui.catalog.components.list.BindingViewHolder;

public abstract class ViewBindingBase<B extends ViewBinding, T> extends ItemListAdapter<BindingViewHolder<B>, T> {
}
