package com.dornevia.android.pa.sharing.model

/**
 * Data shared with the hearing-aid maker, as HcpDatasharingType is data shared with the hearing
 * care professional.
 */
data class DorneviaDatasharingType(override var queryName: String) : DatasharingType(queryName)
