/*
 * Base for delegated preference properties. The key is only passed through; subclasses keep their
 * own copy.
 */
package com.dornevia.android.sdk.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

internal abstract class SharedPreferenceProperty<T>(val preferences: SharedPreferences, key: String, val commitImmediately: Boolean = false) : ReadWriteProperty<Any, T>
