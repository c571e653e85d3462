/*
 * Gives any Context a shortcut that creates a new LoadingApiAlertDialog bound to it.
 */
package com.dornevia.android.pa.controls.dialogs

import android.content.Context

fun Context.loadingApiDialog() = LoadingApiAlertDialog(this)
