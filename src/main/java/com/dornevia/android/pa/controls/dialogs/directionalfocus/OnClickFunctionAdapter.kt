/*
 * Lets a Kotlin lambda serve as a View click listener.
 */
package com.dornevia.android.pa.controls.dialogs.directionalfocus

import android.view.View

class OnClickFunctionAdapter(private val clicked: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        clicked(v)
    }
}
