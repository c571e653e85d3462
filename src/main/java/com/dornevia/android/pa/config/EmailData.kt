package com.dornevia.android.pa.config

/**
 * What the developer options export: the text that goes into the shared file, the file's name, and
 * the subject the share intent carries.
 */
data class EmailData(val text: String, val fileName: String, val mimeType: String)
