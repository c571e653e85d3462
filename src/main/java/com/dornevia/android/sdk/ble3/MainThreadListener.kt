/*
 * Wraps a FirmwareUpdateCallback so that every firmware-update event is re-posted to a Handler, by
 * default on the main looper, and delivered there, letting callers report events from any thread.
 */
package com.dornevia.android.sdk.ble3

import android.os.Handler
import android.os.Looper

/**
 * With no arguments it forwards to a new Ts3BoxListenerAdapter on a main-thread Handler; passing
 * another Handler changes which thread receives the calls.
 */
internal class MainThreadListener internal constructor(
    private var listener: FirmwareUpdateCallback? = Ts3BoxListenerAdapter(),
    private val handler: Handler = Handler(Looper.getMainLooper()),
) : FirmwareUpdateObserver {

    fun getListener() = listener

    /**
     * The listener is read inside the posted block, so the null check happens at delivery time,
     * and events reach it in the order they were posted to the same Handler.
     */
    override fun onStart() {
        handler.post {
            listener?.onStart()
        }
    }

    override fun onComplete() {
        handler.post {
            listener?.onComplete()
        }
    }

    override fun onCancel() {
        handler.post {
            listener?.onCancel()
        }
    }

    override fun onDisconnect() {
        handler.post {
            listener?.onDisconnect()
        }
    }

    override fun setProgress(progress: Float) {
        handler.post {
            listener?.setProgress(progress)
        }
    }

    override fun onPageData(softwareVersion: ByteArray) {
        handler.post {
            listener?.onPageData(softwareVersion)
        }
    }

    override fun onBlockAndCrc(streamingId: ByteArray, value: ByteArray) {
        handler.post {
            listener?.onBlockAndCrc(streamingId, value)
        }
    }

    override fun onError(updateErrorType: FirmwareUpdateError) {
        handler.post {
            listener?.onError(updateErrorType)
        }
    }

    override fun onStateChanged(controller: FirmwareUpdateController?) {
        handler.post {
            listener?.onStateChanged(controller)
        }
    }

    override fun onMessage(deviceId: String) {
        handler.post {
            listener?.onMessage(deviceId)
        }
    }
}
