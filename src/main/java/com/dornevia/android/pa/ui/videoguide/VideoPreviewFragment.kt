/*
 * Plays one bundled video clip described by a VideoPreview from the navigation arguments, then
 * leaves the screen when the clip ends. The arguments are copied into the view model's savedState
 * in onCreate, and onViewCreated uses the VideoPreview for the toolbar title and the video
 * resource. savedPlaybackPosition carries the position from onPause to onResume. Playback starts
 * only when a seek completes, so every seekTo restarts the clip from the stored point. The view
 * model's showTroubleshooting value shows or hides a close button that calls closeVideoScreen2.
 */
package com.dornevia.android.pa.ui.videoguide

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import com.dornevia.android.pa.binding.FragmentVideoPreviewBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.dispatchLifecycleEvent
import com.dornevia.android.hearing.util.getHostActivity
import com.dornevia.android.hearing.util.FileUtils
import com.dornevia.android.hearing.util.setClickAction

class VideoPreviewFragment : BaseFragment() {

    /**
     * The view model is created through viewModelFactory and scoped to this fragment by
     * viewModels.
     */
    private val viewModel by viewModels<VideoGuidesViewModel> { viewModelFactory }

    private val navArgsLazy: VideoPreviewFragmentArgs by navArgs()
    /**
     * This is assigned in onCreateView. Reading it before then, from onPause, onResume or
     * setupPlayer, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentVideoPreviewBinding
    /**
     * Holds a position in milliseconds. onPause writes it, and setupPlayer and onResume seek to
     * it.
     */
    private var savedPlaybackPosition: Int = 1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        dispatchLifecycleEvent(
            lifecycle,
            viewModel,
            Lifecycle.Event.ON_DESTROY
        )
    }

    override fun onDone() = startObservingRouting(viewModel)

    override fun onNewIntent(intent: Intent) = viewModel.handleIntent(intent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // toBundle throws UnsupportedOperationException if VideoPreview is neither Parcelable nor
        // Serializable.
        viewModel.savedState = navArgsLazy.toBundle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The position is taken before pausing so that resuming continues from it. For example,
        // pausing at 12000 ms makes onResume seek to 12000, which restarts playback through the
        // seek-complete listener.
        savedPlaybackPosition = binding.videoView.currentPosition
        binding.videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoView.seekTo(savedPlaybackPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPlayer(navArgsLazy.videoPreview)
        viewModel.showTroubleshooting.observe(viewLifecycleOwner) { shouldShow ->
            if (shouldShow != null) {
                binding.closeTroubleshooting.apply {
                    visibility = if (shouldShow) View.VISIBLE else View.GONE
                    // The click action is set again on every non-null emission, replacing the
                    // previous one.
                    setClickAction {
                        viewModel.closeVideoScreen2()
                    }
                }
            }
        }
    }

    private fun setupPlayer(videoPreview: VideoPreview): VideoView =
        binding.run {
            setupToolbarView(toolbarView, videoPreview.title)
            videoView.apply {
                // AUDIOFOCUS_NONE stops the VideoView from requesting audio focus. This setter
                // exists only from API 26 (O), hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
                setVideoURI(FileUtils.getResourceUri(requireContext(), videoPreview.videoResId))
                // Playback is not started here. It begins from the seek-complete listener once the
                // player is prepared and this seek finishes.
                seekTo(savedPlaybackPosition)
                setOnPreparedListener {
                    // Starting on seek completion ties playback to both this initial seekTo and
                    // the one in onResume.
                    it.setOnSeekCompleteListener { start() }
                }
                setOnCompletionListener {
                    this.stopPlayback()
                    // Going back on completion removes this screen, so the preview ends when the
                    // clip ends.
                    getHostActivity(this@VideoPreviewFragment).onBackPressed()
                }
            }
        }
}
