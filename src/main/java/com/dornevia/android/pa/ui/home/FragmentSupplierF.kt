/*
 * Supplies the captured fragment unchanged each time it is invoked.
 */
package com.dornevia.android.pa.ui.home

import androidx.fragment.app.Fragment

private class FragmentSupplierF(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
