/*
 * Wraps a non-cancelable loading AlertDialog that can appear at once or after DELAY milliseconds
 * through a main-looper Handler. Both show paths register the object as a lifecycle observer, so
 * the owner's ON_PAUSE dismisses it.
 */
package com.dornevia.android.pa.controls.dialogs

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dornevia.magnify.R

class LoadingApiAlertDialog(private val context: Context) : LifecycleObserver {

    private val handler = Handler(Looper.getMainLooper())

    private val dialog = AlertDialog.Builder(context, R.style.AppTheme_Loading_Dialog)
            .setView(R.layout.dialog_loading)
            .setCancelable(false)
            .create()

    fun show(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        dialog.show()
    }

    fun showDelayed(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        // A dismiss within the 500 ms window removes this pending show, so the dialog never
        // appears.
        handler.postDelayed(FunctionRunnable(ShowDialogFunction(dialog)), DELAY)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun dismissOnPause() {
        dismiss()
    }

    fun dismiss() {
        // Clears any pending delayed show before dismissing, including when called from ON_PAUSE.
        handler.removeCallbacksAndMessages(null)
        dialog.dismiss()
    }

    private class ShowDialogFunction(private val dialog: AlertDialog) : Function0<Unit> {
        override fun invoke() {
            dialog.show()
        }
    }

    companion object {
        private const val DELAY = 500L
    }
}
