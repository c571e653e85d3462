/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the clicked view on.
 */
package com.dornevia.android.pa.ui.addlocation

import android.view.View

internal class ClickListenerFunction(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        function.invoke(v)
    }
}
