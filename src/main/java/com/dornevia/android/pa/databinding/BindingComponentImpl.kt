/*
 * Gives data binding the screen objects that generated bindings ask for by concrete class, taken
 * from one activity and an optional fragment passed in at construction. Each getter casts the
 * stored reference to the type named by the getter. As a result, a layout can only use adapters
 * belonging to the activity or fragment that actually hosts it. A mismatched type, or a fragment
 * getter called when no fragment was given, fails at the cast.
 */
package com.dornevia.android.pa.databinding

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingComponent
import androidx.fragment.app.Fragment
import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusFragment
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpStepsActivity
import com.dornevia.android.pa.ui.consent.ConsentActivity
import com.dornevia.android.pa.ui.consent.mydata.MyDataFragment
import com.dornevia.android.pa.ui.findmyha.SearchHaFragment
import com.dornevia.android.pa.ui.fixme.FixMeRecommendationsFragment
import com.dornevia.android.pa.ui.home.HomeFragment
import com.dornevia.android.pa.ui.soundmenu.SoundMenuActivity
import com.dornevia.android.pa.ui.soundmixer.SoundMixerFragment
import com.dornevia.android.pa.ui.termsofuse.TermsOfUseFragment

/**
 * Binding component that hands out the hosting activity or fragment as the concrete type a binding asks for.
 *
 * @param activity the hosting activity
 * @param fragment the hosting fragment, if any
 */
internal open class BindingComponentImpl(activity: AppCompatActivity, fragment: Fragment?) : DataBindingComponent {

    /**
     * These are nullable vars copied from the constructor parameters; nothing in this class
     * reassigns them afterwards.
     */
    private var activity: AppCompatActivity? = activity
    private var fragment: Fragment? = fragment

    /**
     * The casts are unconditional. For example, with a HomeFragment hosted in a ConsentActivity,
     * getConsentActivity and getHomeFragment succeed, while getIpStepsActivity throws.
     */
    override fun getConsentActivity(): ConsentActivity = activity as ConsentActivity
    override fun getIpStepsActivity(): IpStepsActivity = activity as IpStepsActivity
    override fun getSoundMenuActivity(): SoundMenuActivity = activity as SoundMenuActivity

    override fun getHomeFragment(): HomeFragment = fragment as HomeFragment
    override fun getSearchHaFragment(): SearchHaFragment = fragment as SearchHaFragment
    override fun getFixMeRecommendationsFragment(): FixMeRecommendationsFragment =
            fragment as FixMeRecommendationsFragment

    override fun getSoundMixerFragment(): SoundMixerFragment = fragment as SoundMixerFragment
    override fun getDirectionalFocusFragment(): DirectionalFocusFragment = fragment as DirectionalFocusFragment
    override fun getTermsOfUseFragment(): TermsOfUseFragment = fragment as TermsOfUseFragment
    override fun getMyDataFragment(): MyDataFragment = fragment as MyDataFragment
}
