/*
 * A Function0 that always yields the same captured fragment.
 */
package com.dornevia.android.pa.ui.home

import androidx.fragment.app.Fragment

private class FragmentSupplierD(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
