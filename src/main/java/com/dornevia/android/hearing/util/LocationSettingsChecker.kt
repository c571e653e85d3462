package com.dornevia.android.hearing.util

import android.app.Activity
import com.google.android.gms.common.api.i_2
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.h_2
import com.google.android.gms.location.j
import com.google.android.gms.location.n
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await

object LocationSettingsChecker {

    private fun createLocationRequest(): LocationRequest =
        LocationRequest.d().apply {
            d(104)
            b(10_000)
            a(5_000)
        }

    private fun createSettingsRequest(): com.google.android.gms.location.i_2.a =
        com.google.android.gms.location.i_2.a().apply {
            a(createLocationRequest())
            a(true)
        }

    suspend fun checkLocationSettings(
        activity: Activity,
        onFailure: (Exception) -> Unit = {},
        onSuccess: (j?) -> Unit = {}
    ) {
        // Without a settings client this returns before the settings check runs, and neither
        // callback is called.
        val settingsClient: n = h_2.a(activity) ?: return
        val settingsTask: c.a.a.a.d.j<j> =
            settingsClient.a(createSettingsRequest().a())
        runCatching {
            settingsTask.await()
        }.onSuccess { response ->
            onSuccess(response)
        }.onFailure {
            // This return leaves checkLocationSettings itself, so a cancelled check calls neither
            // callback.
            if (it is CancellationException) return
            when (it) {
                is i_2 -> {
                    onFailure(it)
                }
                else -> {
                    // Settings can't be changed here; only report a failure when the fallback check fails too
                    if (!activity.isLocationEnabled(it as Exception)) {
                        onFailure(it)
                    } else {
                        // Callers of onSuccess must accept null, which means the fallback check
                        // passed and there is no settings response.
                        onSuccess(null)
                    }
                }
            }
        }
    }
}
