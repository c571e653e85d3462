/*
 * Wraps a (View) -> Unit lambda as a View.OnClickListener.
 */
package com.dornevia.android.pa.ui.save_program.change_icon

import android.view.View

internal class IconClickListener(private val listener: (View) -> Unit) : View.OnClickListener {
  override fun onClick(v: View) {
    listener.invoke(v)
  }
}
