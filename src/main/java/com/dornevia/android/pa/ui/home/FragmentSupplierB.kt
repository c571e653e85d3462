/*
 * Returns the fragment given at construction on every call.
 */
package com.dornevia.android.pa.ui.home

import androidx.fragment.app.Fragment

private class FragmentSupplierB(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
