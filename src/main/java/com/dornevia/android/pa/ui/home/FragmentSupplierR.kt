/*
 * Hands back the fragment passed in, on every invocation.
 */
package com.dornevia.android.pa.ui.home

import androidx.fragment.app.Fragment

private class FragmentSupplierR(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
