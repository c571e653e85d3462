/*
 * Data-sharing type that can be built without giving a query name.
 */
package com.dornevia.android.pa.sharing.model

data class NoneDatasharingType(override var queryName: String = "") : DatasharingType(queryName)
