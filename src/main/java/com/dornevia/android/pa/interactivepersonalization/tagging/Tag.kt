/*
 * Holds one tag's key and display name, plus the selected, expanded and enabled flags that
 * TagAdapter reads and callers mutate.
 */
package com.dornevia.android.pa.interactivepersonalization.tagging

class Tag(
    val key: String,
    val sslName: String
) {
    var selected = false
    var expanded = false
    var enabled = true
}
