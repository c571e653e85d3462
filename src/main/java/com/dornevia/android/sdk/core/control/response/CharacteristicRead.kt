package com.dornevia.android.sdk.core.control.response

/**
 * The handling of one characteristic read, as CharacteristicReadFactory.getInstance gives it.
 */
interface CharacteristicRead {

    /**
     * Applies the read; true when the read sequence may go on to its next request.
     */
    fun handle(): Boolean
}
