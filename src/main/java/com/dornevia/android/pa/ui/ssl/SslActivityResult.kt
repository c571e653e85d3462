/*
 * Holds the result code and optional intent returned by the launched activity.
 */
package com.dornevia.android.pa.ui.ssl

import android.content.Intent

data class SslActivityResult(val resultCode: Int, val intent: Intent?)
