/*
 * Returns the child at index zero; the group must not be empty.
 */
package com.dornevia.ui.catalog.components.recycler

import android.view.View
import android.view.ViewGroup

inline fun ViewGroup.first(): View = getChildAt(0)
