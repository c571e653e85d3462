/*
 * Data-sharing type whose query name is required and can be reassigned.
 */
package com.dornevia.android.pa.sharing.model

data class HcpDatasharingType(override var queryName: String) : DatasharingType(queryName)
