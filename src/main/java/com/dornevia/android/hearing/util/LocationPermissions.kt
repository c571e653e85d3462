/*
 * Checks location permissions for Context and Fragment receivers. Each Fragment variant calls
 * requireActivity(), so it throws when the fragment is not attached. The "requested" variants also
 * look in a process-wide cache and count granted permissions as requested.
 */
package com.dornevia.android.hearing.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * A true entry makes isPermissionRequested report true even when the permission is not granted.
 */
private val permissionCache = HashMap<String, Boolean>()
/**
 * Below Q, fine location stands in, so background and foreground checks give the same answer
 * there.
 */
private val backgroundLocationPermission =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Manifest.permission.ACCESS_BACKGROUND_LOCATION else Manifest.permission.ACCESS_FINE_LOCATION

/**
 * Checks whether specific permission is granted to application
 */
fun Context.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

private fun Context.isPermissionRequested(permission: String) =
    permissionCache[permission] == true || hasPermission(permission)

fun Context.hasForegroundLocationPermission() =
    hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)

fun Fragment.hasForegroundLocationPermission() =
    hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)

fun Context.hasForegroundLocationPermissionBeenRequested() =
    isPermissionRequested(Manifest.permission.ACCESS_FINE_LOCATION)

fun Fragment.hasForegroundLocationPermissionBeenRequested() =
    requireActivity().hasForegroundLocationPermissionBeenRequested()

/**
 * True if either permission is granted; below Q both entries are fine location.
 */
fun Context.hasLocationPermissions() = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    backgroundLocationPermission
).any { hasPermission(it) }

fun Fragment.hasPermission(permission: String) = requireActivity().hasPermission(permission)

fun Fragment.hasBackgroundLocationPermission() = hasPermission(backgroundLocationPermission)

fun Context.hasBackgroundLocationPermissionBeenRequested() =
    isPermissionRequested(backgroundLocationPermission)

fun Context.hasBackgroundLocationPermission() = hasPermission(backgroundLocationPermission)

fun Fragment.hasBackgroundLocationPermissionBeenRequested() =
    requireActivity().hasBackgroundLocationPermissionBeenRequested()

fun Fragment.hasLocationPermissions() = requireActivity().hasLocationPermissions()
