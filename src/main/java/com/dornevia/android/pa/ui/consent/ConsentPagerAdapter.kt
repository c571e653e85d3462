/*
 * Serves a ViewPager2 with prebuilt fragments taken by index from whatever list setItems last
 * stored, so the page count and each page's content come directly from that list, and an empty
 * list gives zero pages.
 */
package com.dornevia.android.pa.ui.consent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dornevia.android.pa.ui.base.BaseFragment

class ConsentPagerAdapter(
    lifeCycleOwner: LifecycleOwner,
    fragmentManager: FragmentManager
) : FragmentStateAdapter(fragmentManager, lifeCycleOwner.lifecycle) {

    private var items: List<BaseFragment> = emptyList()

    override fun createFragment(position: Int): Fragment = items[position]

    override fun getItemCount() = items.size

    fun setItems(items: List<BaseFragment>) {
        this.items = items
    }

}
