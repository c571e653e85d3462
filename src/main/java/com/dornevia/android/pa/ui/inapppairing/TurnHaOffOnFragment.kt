/*
 * Plays an instruction video for the turn-off-and-on step of hearing-aid pairing and rechecks the
 * pairing preconditions whenever it resumes. When the view is created, it passes the video id from
 * the fragment arguments and the pairing side from the activity extras to the shared viewModel.
 * Events from the viewModel then drive the screen: a video id loads and starts the clip, a title
 * id sets the heading, and a scan request replays the clip. The playback position is saved in
 * onPause and restored in onResume. On resume, missing location permission, disabled Bluetooth or
 * failing location settings each lead to a new permission request.
 */
package com.dornevia.android.pa.ui.inapppairing

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.dornevia.android.pa.binding.FragmentTurnHaOffOnBinding
import com.dornevia.android.hearing.util.FileUtils
import com.dornevia.android.hearing.util.LocationSettingsChecker
import com.dornevia.android.hearing.util.hasForegroundLocationPermission
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.magnify.R

class TurnHaOffOnFragment : BaseInAppPairingFragment() {

    /**
     * The value is 0 when the "ha_video" argument is missing or is not an Int. requireArguments
     * throws if the fragment was created without any arguments.
     */
    private val videoId: Int by ArgumentIntProperty("ha_video", 0)
    /**
     * This value comes from the hosting activity's intent rather than from the fragment arguments,
     * and it is -1 when absent.
     */
    private val pairingStatus: Int by ExtraIntProperty(this, "pairing_status", -1)

    private lateinit var binding: FragmentTurnHaOffOnBinding
    /**
     * Holds a position in milliseconds. onPause overwrites it, and both onResume and the video id
     * observer seek to it.
     */
    private var playbackPosition = 1
    private lateinit var videoResourceUri: Uri


    private fun restartPairing() = viewModel.showTurnHaOffOnHelp()

    /**
     * Rewinds to the start, plays, and hides the replay button again. The caller ignores the
     * returned view.
     */
    private fun restartVideo(): VideoView {
        binding.videoView.seekTo(0)
        binding.videoView.start()
        binding.replayButton.visibility = View.GONE
        return binding.videoView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This call is needed for onCreateOptionsMenu to be invoked, which adds the help menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.help_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTurnHaOffOnBinding.inflate(inflater)
        binding.viewModel = viewModel
        // The delegated properties are read here, when both the arguments and the activity are
        // available. This happens before observeViewModel runs in onViewCreated.
        viewModel.videoId = videoId
        viewModel.pairingSide = pairingStatus
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The position is captured before pausing, so the next seek continues from the same point.
        playbackPosition = binding.videoView.currentPosition
        binding.videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        // This only seeks. Playback is started elsewhere, by the video id observer or by
        // restartVideo.
        binding.videoView.seekTo(playbackPosition)
        // Without location permission, or with Bluetooth turned off, the permissions have to be requested again
        if (requireActivity().hasForegroundLocationPermission()) {
            // When permission is granted, the request is made only if an adapter exists and is
            // disabled. A null adapter skips the request.
            bluetoothAdapter?.takeIf { !it.isEnabled }?.also { viewModel.requestPermissions() }
        } else {
            viewModel.requestPermissions()
        }
        // This check runs in addition to the checks above, so a single resume can request
        // permissions more than once.
        lifecycleScope.launchWhenResumed {
            LocationSettingsChecker.checkLocationSettings(requireActivity(), onFailure = {
                viewModel.requestPermissions()
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarLayout.toolbarView.also {
            setupToolbarView(it)
            // Any click on a toolbar menu item restarts the help flow. Returning true marks the
            // click as handled.
            it.setOnMenuItemClickListener {
                restartPairing()
                true
            }
        }

        observeViewModel()
    }

    private fun observeViewModel() {
        // Each scan request replays the video from the beginning.
        viewModel.scanRequestEvent.observe(viewLifecycleOwner, Observer {
            restartVideo()
        })

        viewModel.videoIdEvent.observeValue(viewLifecycleOwner) {
            val videoView = binding.videoView
            // Here, it is a resource id, which is turned into a playable Uri.
            videoResourceUri = FileUtils.getResourceUri(videoView.context, it)
            videoView.setVideoURI(videoResourceUri)
            // Seeking to the saved position means a delivery after a pause continues the clip
            // instead of starting it over.
            videoView.seekTo(playbackPosition)
            videoView.start()

            videoView.setOnPreparedListener(StartOnPreparedListener.INSTANCE)
            // Show the replay button once the video has finished playing
            videoView.setOnCompletionListener {
                binding.replayButton.visibility = View.VISIBLE
            }
        }

        viewModel.videoTitleEvent.observeValue(viewLifecycleOwner) {
            // Here, it is a string resource id.
            binding.restartHATitle.text = getString(it)
        }

    }
}
