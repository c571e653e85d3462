/*
 * Supplies ViewPager2 pages by instantiating the given Fragment classes in list order.
 * createInstance throws unless a class has a constructor that needs no arguments.
 */
package com.dornevia.android.pa.ui.soundmenu

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

class SoundMenuPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, items: List<KClass<out Fragment>>) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = items

    /**
     * Builds a new instance for each request; FragmentStateAdapter saves and restores the page
     * state.
     */
    override fun createFragment(position: Int): Fragment = fragments[position].createInstance()

    override fun getItemCount() = fragments.size
}
