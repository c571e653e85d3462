package com.dornevia.android.pa.ui.findmyha

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of Find my hearing aid, in the order they are added, each with its tab title. Only the
 * page shown is resumed.
 */
class FindMyHaPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages = mutableListOf<Pair<Fragment, String>>()

    fun addFragment(fragment: Fragment, title: String) {
        pages += fragment to title
    }

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position].first

    override fun getPageTitle(position: Int): CharSequence = pages[position].second
}
