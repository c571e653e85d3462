/*
 * Runs a consent flow as a pager of fragments supplied by ConsentViewModel, with pages changed
 * only from code. onCreate inflates the binding, gives the view model to the layout, registers it
 * with the lifecycle and subscribes to its values. The fragment list fills the pager, continue
 * events step to the next page, the loading flag toggles a progress dialog, and error and privacy
 * events open dialogs. Back presses go to the pager first and fall back to the default behaviour.
 */
package com.dornevia.android.pa.ui.consent

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.BindingAdapter
import androidx.lifecycle.Lifecycle
import com.dornevia.android.pa.binding.ActivityConsentBinding
import com.dornevia.android.pa.controls.dialogs.LoadingApiAlertDialog
import com.dornevia.android.pa.controls.dialogs.createConnectionErrorDialog
import com.dornevia.android.pa.controls.dialogs.loadingApiDialog
import com.dornevia.android.pa.ui.about.legal.AboutLink
import com.dornevia.android.pa.ui.about.legal.LegalDocumentDialog
import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.getDrawableById
import com.dornevia.android.hearing.util.inflateBinding
import com.dornevia.android.hearing.util.onBackPressedNavigated
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.goToNext
import com.dornevia.magnify.R

internal class ConsentActivity : BaseDaggerActivity() {

    private val viewModel: ConsentViewModel by viewModels { viewModelFactory }
    private lateinit var binding: ActivityConsentBinding
    /**
     * Lazy, so the dialog is built only when loading is first reported.
     */
    private val loadingDialog: LoadingApiAlertDialog by lazy { loadingApiDialog() }

    private val pagerAdapter by lazy { ConsentPagerAdapter(this, supportFragmentManager) }
    private fun observeViewModel() = viewModel.apply {
        continueEvent.observe(this@ConsentActivity) {
            binding.viewPagerConsent.goToNext()
        }
        fragments.observeValue(this@ConsentActivity, ::setViewPager)
        loading.observeValue(this@ConsentActivity) {
            it?.let {
                when (it) {
                    true -> loadingDialog.showDelayed(this@ConsentActivity)
                    false -> loadingDialog.dismiss()
                }
            }
        }
        // The observed flag is passed as isInternetError, and confirming the dialog asks the view
        // model to close.
        errorVisible.observeValue(this@ConsentActivity) { error ->
            val errorDialog = createConnectionErrorDialog(
                isInternetError = error!!,
                positiveButtonCallback = {
                    viewModel.onClose()
                },
                onClickedOutsideDialog = {},
            )
            errorDialog.show(supportFragmentManager, "dialog")
        }
        privacyPolicyEvent.observe(this@ConsentActivity) {
            LegalDocumentDialog().apply {
                // The dialog type travels as the enum ordinal, so the receiving dialog must read
                // it back against the same AboutLink order.
                arguments = bundleOf("dialog-type" to AboutLink.PRIVACY_NOTICE.ordinal)
            }.show(supportFragmentManager, "dialog")
        }
    }

    override fun onBackPressed() {
        with(binding) {
            // The activity's default back runs only when the pager reports that it did not handle
            // the press itself.
            if (!viewPagerConsent.onBackPressedNavigated()) {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(this, R.layout.activity_consent)
        setContentView(binding.root)
        binding.viewModel = viewModel
        // Registers the view model as a lifecycle observer, with ON_DESTROY given as the point
        // where it is cancelled.
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)
        observeViewModel()

        viewModel.apply {
            // The view model reads this flag later; when the extra is absent it defaults to false.
            closeOnExit = intent.getBooleanExtra("is_from_home", false)
        }

        with(binding.toolbar) {
            setNavigationOnClickListener {
                // The toolbar arrow uses the same back logic, so it steps back through pages
                // before leaving the activity.
                onBackPressed()
            }
        }
    }

    private fun setViewPager(list: List<BaseFragment>) = with(binding) {
        with(viewPagerConsent) {
            pagerAdapter.setItems(list)
            // Swiping is off, so pages change only from code, such as goToNext on continue.
            isUserInputEnabled = false
            adapter = pagerAdapter
            // Setting the limit to the item count keeps every page created, so page state survives
            // moving between pages.
            offscreenPageLimit = pagerAdapter.itemCount
        }
        progressIndicator.attachViewPager(viewPagerConsent)
    }

    /**
     * Hiding clears the icon; showing loads the back icon and tints it with fg_1 from the
     * toolbar's context.
     */
    @BindingAdapter("consent:backButtonVisibility")
    fun setBackButtonVisibility(toolbar: Toolbar, show: Boolean) {
        if (!show) {
            toolbar.navigationIcon = null
        } else {
            toolbar.navigationIcon = getDrawableById(this, R.drawable.icon_back_android)
            toolbar.navigationIcon?.setTint(ContextCompat.getColor(toolbar.context, R.color.fg_1))
        }
    }
}
