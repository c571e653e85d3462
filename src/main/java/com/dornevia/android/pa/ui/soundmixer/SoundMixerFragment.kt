/*
 * Shows a sound mixer bar and keeps it in step with SoundMixerViewModel. Levels flow in from
 * levelLiveData through SoundMixerValueObserver to the bar. User moves flow back through the
 * OnSoundMixerChangedListener callbacks to setVolumeLevel. Data-binding adapters switch the bar
 * between enabled and disabled and swap its end icons between lazily resolved enabled and disabled
 * drawables. The binding is created in onCreateView, and onViewCreated, the adapters and
 * onHelpClicked all read it afterwards. A help request asks the home view model for mixer items
 * and shows them once in an overlay.
 */
package com.dornevia.android.pa.ui.soundmixer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.fragment.app.viewModels
import com.dornevia.android.pa.binding.SoundMixerBinding
import com.dornevia.android.pa.controls.soundmixer.OnSoundMixerChangedListener
import com.dornevia.android.pa.controls.soundmixer.SoundMixerSeekBar
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.home.SoundMenuViewModel2
import com.dornevia.android.hearing.util.inflateFragmentBinding
import com.dornevia.android.hearing.util.observeOnceNonNull
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.magnify.R

class SoundMixerFragment : BaseFragment(), OnSoundMixerChangedListener {

    private lateinit var binding: SoundMixerBinding

    /**
     * Each of the four icon variants pairs one shape with the enabled or disabled style. Each is
     * resolved on its first use by the adapters below.
     */
    private val maxMinEnabledDrawable by MaxMinEnabledDrawableLazy(
        this,
        R.style.AppTheme_SoundMixerEnabled,
        R.drawable.sound_mixer_max_min
    )

    private val maxMinDisabledDrawable by MaxMinDisabledDrawableLazy(
        this,
        R.style.AppTheme_SoundMixerDisabled,
        R.drawable.sound_mixer_max_min
    )

    private val minMaxEnabledDrawable by MinMaxEnabledDrawableLazy(
        this,
        R.style.AppTheme_SoundMixerEnabled,
        R.drawable.sound_mixer_min_max
    )

    private val minMaxDisabledDrawable by MinMaxDisabledDrawableLazy(
        this,
        R.style.AppTheme_SoundMixerDisabled,
        R.drawable.sound_mixer_min_max
    )

    /**
     * Both view models are scoped to this fragment and built by the same viewModelFactory.
     */
    private val viewModel by viewModels<SoundMixerViewModel> { viewModelFactory }

    private val homeViewModel by viewModels<SoundMenuViewModel2> { viewModelFactory }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    override fun onDone() {
        startObservingRoutingWithoutNavController(viewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        // The view model is added here and removed in onDestroy, so it observes the fragment's
        // lifecycle from attach to destroy.
        this.lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = inflateFragmentBinding(inflater, R.layout.fragment_sound_mixer, container)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onDestroy() {
        this.lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is set on view creation. enableMixer and disableMixer later set it again or
        // clear it.
        binding.soundMixerBar.onSoundMixerChangedListener = this@SoundMixerFragment

        with(viewModel) {
            selectedProgramLive.observe(viewLifecycleOwner, ModelChangedObserver<HaDeviceProgram?>())

            // Every new level is written into the bar. Null levels are skipped by the observer.
            levelLiveData.observe(viewLifecycleOwner,
                SoundMixerValueObserver<Int>(
                    binding.soundMixerBar
                )
            )
        }
    }

    override fun onHelpClicked() {
        // The one-shot observer is registered before loadMixerItems runs, so the items that call
        // produces reach showHelpOverlay.
        homeViewModel.soundMenuItems.observeOnceNonNull(viewLifecycleOwner) { items ->
            showHelpOverlay(items)
        }
        homeViewModel.loadMixerItems(binding.guidelineViewSoundMixer.id)
    }

    override fun onMixerValueChanged(value: Int, fromUser: Boolean) {
        // Only user-made changes are sent, so values set on the bar from code are not written back
        // to the view model.
        if (fromUser) {
            viewModel.setVolumeLevel(value)
        }
    }

    override fun onMixerValueSet(value: Int) {
        // Unlike onMixerValueChanged, this callback always forwards the value.
        viewModel.setVolumeLevel(value)
    }

    @BindingAdapter("soundMixer:active")
    fun bindActive(soundMixer: SoundMixerSeekBar, value: Boolean) {
        // Besides toggling isEnabled, this also sets or clears the listener, so no mixer callbacks
        // reach the view model while it is disabled.
        if (value) {
            enableMixer()
        } else {
            disableMixer()
        }
    }

    @BindingAdapter("soundMixer:minMaxSrc")
    fun bindMinMaxSource(imageView: ImageView, value: Boolean) {
        if (value) {
            imageView.setImageDrawable(minMaxEnabledDrawable)
        } else {
            imageView.setImageDrawable(minMaxDisabledDrawable)
        }
    }

    @BindingAdapter("soundMixer:maxMinxSrc")
    fun bindMaxMinSource(imageView: ImageView, value: Boolean) {
        if (value) {
            imageView.setImageDrawable(maxMinEnabledDrawable)
        } else {
            imageView.setImageDrawable(maxMinDisabledDrawable)
        }
    }

    private fun enableMixer() {
        binding.soundMixerBar.isEnabled = true
        binding.soundMixerBar.onSoundMixerChangedListener = this
    }

    private fun disableMixer() {
        binding.soundMixerBar.isEnabled = false
        binding.soundMixerBar.onSoundMixerChangedListener = null
    }
}
