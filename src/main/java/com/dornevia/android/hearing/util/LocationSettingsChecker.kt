/*
 * Asks the Play services settings client whether the device's location settings meet a fixed
 * location request, then reports through callbacks. A non-cancellation failure goes to onFailure
 * when it can be resolved. Any other failure falls back to isLocationEnabled, and onSuccess(null)
 * is called when that check passes. Coroutine cancellation calls neither callback.
 */
package com.dornevia.android.hearing.util

import android.app.Activity
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await

object LocationSettingsChecker {

    private fun createLocationRequest(): LocationRequest =
        LocationRequest.create().apply {
            // Fixed priority constant, passed through as given.
            setPriority(104)
            // Intervals are in milliseconds: 10 s normal, and 5 s at the fastest.
            setInterval(10_000)
            setFastestInterval(5_000)
        }

    private fun createSettingsRequest(): LocationSettingsRequest.Builder =
        LocationSettingsRequest.Builder().apply {
            addLocationRequest(createLocationRequest())
            // Requests that the resolution dialog always be shown when settings need changing.
            setAlwaysShow(true)
        }

    suspend fun checkLocationSettings(
        activity: Activity,
        onFailure: (Exception) -> Unit = {},
        onSuccess: (LocationSettingsResponse?) -> Unit = {}
    ) {
        // Settings client for this activity, whose check runs as a Play services Task.
        val settingsClient: SettingsClient = LocationSettingsStandIn.of(activity)
        val settingsTask: Task<LocationSettingsResponse> =
            settingsClient.checkLocationSettings(createSettingsRequest().build())
        // Suspends until the Task completes, and turns a failure into a Result instead of
        // throwing.
        runCatching {
            settingsTask.await()
        }.onSuccess { response ->
            onSuccess(response)
        }.onFailure {
            // This return exits checkLocationSettings, since onFailure is inline, so a cancelled
            // coroutine reports nothing.
            if (it is CancellationException) return
            when (it) {
                is ResolvableApiException -> {
                    // The caller gets the exception and can start its resolution.
                    onFailure(it)
                }
                else -> {
                    // Settings can't be changed here; only report a failure when the fallback check fails too
                    if (!activity.isLocationEnabled(it as Exception)) {
                        onFailure(it)
                    } else {
                        // Null tells the caller the check passed through the fallback, with no
                        // settings response.
                        onSuccess(null)
                    }
                }
            }
        }
    }
}
