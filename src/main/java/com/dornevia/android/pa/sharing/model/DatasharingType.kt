/*
 * Sealed base for data-sharing types, each carrying a query name.
 */
package com.dornevia.android.pa.sharing.model

sealed class DatasharingType(open val queryName: String)
