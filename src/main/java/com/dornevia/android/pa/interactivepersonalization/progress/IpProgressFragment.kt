/*
 * Shows the interactive personalization progress screen and hands its result back to the parent
 * fragment manager. The IpTag is read from the fragment arguments and passed to the view model,
 * which also becomes the layout's data-binding source. The view model is registered as an observer
 * of this fragment's lifecycle, and its ON_CREATE handler fills in the screen state. When the view
 * model emits progressFinishedEvent, the fragment publishes the action as a fragment result and
 * then removes itself with a fade-out.
 */
package com.dornevia.android.pa.interactivepersonalization.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.dornevia.android.pa.binding.IpProgressFragmentBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.sdk.storage.models.IpTag
import com.dornevia.magnify.R
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class IpProgressFragment : BaseFragment() {

    private lateinit var binding: IpProgressFragmentBinding

    /**
     * The argument is read again on every access to ipTag. It falls back to an empty IpTag when
     * the stored value is missing or has another type. requireArguments throws if the fragment was
     * created without an arguments bundle.
     */
    private val ipTagProperty = ArgumentProperty(
        IP_TAG,
        IpTag()
    )

    private val viewModel: IpProgressViewModel by viewModels { viewModelFactory }

    /**
     * This is the same view model instance under a second name, and every call below goes through
     * it.
     */
    private val connectionReceiversDelegate: IpProgressViewModel
        get() = viewModel

    private val ipTag: IpTag by ipTagProperty


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = IpProgressFragmentBinding.inflate(inflater).also {
        binding = it
    }.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        connectionReceiversDelegate.setIpTag(ipTag)
        binding.viewModel = connectionReceiversDelegate
        // The binding needs a lifecycle owner so that LiveData used in the layout updates the
        // views.
        binding.lifecycleOwner = viewLifecycleOwner

        // The view model's engineDone handler runs on ON_CREATE, so the screen state depends on
        // this registration.
        lifecycle.addObserverAutoCancel(
            connectionReceiversDelegate,
            Lifecycle.Event.ON_DESTROY
        )

        connectionReceiversDelegate
            .progressFinishedEvent
            .observeValue(viewLifecycleOwner, ::setProgressFinished)
        setHasOptionsMenu(true)
    }

    override fun onDone() {
        // Nothing to do here
    }

    /**
     * The action comes from updateProgress: 1 when the engine's progress is near hundred,
     * otherwise 0.
     */
    private fun setProgressFinished(action: Int) {
        // The result is set before removal so that a listener registered under
        // IP_PROGRESS_FRAGMENT_TAG receives NEXT_ACTION.
        setFragmentResult(
            IP_PROGRESS_FRAGMENT_TAG,
            bundleOf(NEXT_ACTION to action)
        )
        parentFragmentManager.beginTransaction().apply {
            // An enter animation of 0 means none; only the exit fades out.
            setCustomAnimations(0, R.anim.ip_progress_fade_out)
            remove(this@IpProgressFragment)
            // Runs the removal synchronously and does not throw if the host state has already been
            // saved.
            commitNowAllowingStateLoss()
        }
    }

    companion object {
        const val IP_PROGRESS_FRAGMENT_TAG = "ip_progress_fragment"
        const val NEXT_ACTION = "next_action"
        private const val IP_TAG = "ip_tag"
    }

    class ArgumentProperty<T : Any>(
        private val key: String,
        private val fallback: T
    ) : ReadOnlyProperty<Fragment, T> {
        /**
         * A missing key yields null, isInstance returns false, and the fallback is returned, so
         * callers never get null.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            val value = thisRef.requireArguments().get(key)
            // Only an argument of the fallback's type is used
            @Suppress("UNCHECKED_CAST")
            return if (fallback.javaClass.isInstance(value)) value as T else fallback
        }
    }
}
