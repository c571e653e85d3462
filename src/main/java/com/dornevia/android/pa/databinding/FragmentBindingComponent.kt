package com.dornevia.android.pa.databinding

import androidx.databinding.DataBindingComponent
import androidx.fragment.app.Fragment
import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusFragment
import com.dornevia.android.pa.ui.fixme.FixMeRecommendationsFragment
import com.dornevia.android.pa.ui.home.HomeFragment
import com.dornevia.android.pa.ui.soundmixer.SoundMixerFragment
import com.dornevia.android.pa.ui.findmyha.SearchHaFragment
import com.dornevia.android.pa.ui.termsofuse.TermsOfUseFragment

/**
 * The binding component a fragment's layout is inflated with: it hands the binding the fragment
 * whose binding adapters the layout uses, and throws if another fragment hosts it.
 * BindingComponentImpl (in pending) does the same for every screen and replaces this class once
 * the screens it names are in the build.
 */
class FragmentBindingComponent(private val fragment: Fragment) : DataBindingComponent {
    override fun getTermsOfUseFragment(): TermsOfUseFragment = fragment as TermsOfUseFragment
    override fun getHomeFragment(): HomeFragment = fragment as HomeFragment
    override fun getDirectionalFocusFragment(): DirectionalFocusFragment = fragment as DirectionalFocusFragment
    override fun getSoundMixerFragment(): SoundMixerFragment = fragment as SoundMixerFragment
    override fun getMyDataFragment(): com.dornevia.android.pa.ui.consent.mydata.MyDataFragment = fragment as com.dornevia.android.pa.ui.consent.mydata.MyDataFragment
    override fun getFixMeRecommendationsFragment(): FixMeRecommendationsFragment = fragment as FixMeRecommendationsFragment
    override fun getSearchHaFragment(): SearchHaFragment = fragment as SearchHaFragment
}
