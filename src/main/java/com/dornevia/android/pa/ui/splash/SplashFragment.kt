/*
 * Shows the splash image, holds it, fades it out, then asks the view model to pick the next
 * screen. The fade starts in onStart and in onResume when not already running, and stops on pause
 * and destroy. The view model observes the fragment's lifecycle only between resume and pause.
 */
package com.dornevia.android.pa.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dornevia.android.pa.binding.FragmentSplashScreenBinding
import com.dornevia.android.pa.ui.base.BaseFragment

class SplashFragment : BaseFragment() {
    private val viewModel: SplashViewModel by viewModels { viewModelFactory }

    /**
     * Keeps onResume from restarting a fade that onStart just began; stopAnimation clears it, so a
     * resume after a pause starts over.
     */
    private var animationRunning = false

    private lateinit var binding: FragmentSplashScreenBinding

    private fun startAnimation() {
        animationRunning = true

        binding.splashImage.run {
            clearAnimation()

            animate().run {
                // Cancelling drops any earlier run, and its end action does not fire, so
                // navigation happens once per completed fade.
                cancel()
                alpha(0.0f)
                // One second of full opacity, then a half-second fade, so navigation comes about
                // 1.5 seconds after the start.
                startDelay = 1000
                duration = 500
                // isAdded is checked when the fade starts, not when it ends.
                if (isAdded) {
                    withEndAction {
                        viewModel.navigateToProperScreen()
                    }
                }
                start()
            }
        }
    }

    private fun stopAnimation() {
        animationRunning = false

        // onDestroy can run when onCreateView never did.
        if(::binding.isInitialized)
            binding.splashImage.run {
                clearAnimation()
                animate().cancel()
            }
    }

    override fun setupRouting() {
        startObservingRouting(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSplashScreenBinding.inflate(inflater)

        binding.viewModel = viewModel

        return binding.root
    }

    override fun onDestroy() {
        stopAnimation()

        super.onDestroy()
    }

    override fun onPause() {
        stopAnimation()

        super.onPause()

        lifecycle.removeObserver(viewModel)
    }

    override fun onResume() {
        super.onResume()

        lifecycle.addObserver(viewModel)

        if (!animationRunning) {
            startAnimation()
        }
    }

    override fun onStart() {
        super.onStart()

        startAnimation()
    }
}
