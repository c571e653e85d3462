/*
 * Returns the same Fragment, fixed at construction, on every invocation.
 */
package com.dornevia.android.pa.ui.home

import androidx.fragment.app.Fragment

class FragmentProvider4(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
