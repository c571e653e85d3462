/*
 * Holds a backend error's status code, type and message as nullable fields Gson can fill, with
 * equality based on all three values.
 */
package com.dornevia.android.pa.sharing.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Error received from the backend.
 *
 * @property statusCode [String] with the code received.
 * @property errorType [String] with the type received
 * @property message [String] message received
 */

open class ErrorMessage(

    @Expose
    @SerializedName("statusCode")
    var statusCode: String? = null,

    @Expose
    @SerializedName("errorType")
    var errorType: String? = null,

    @Expose
    @SerializedName("message")
    var message: String? = null

) {

    /**
     * Empty; lets extension functions be declared on ErrorMessage.Companion.
     */
    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorMessage) return false

        if (statusCode != other.statusCode) return false
        if (errorType != other.errorType) return false
        if (message != other.message) return false

        return true
    }

    /**
     * Combines the three hashes with multiplier 31, null counting as 0, so equal messages hash
     * alike; e.g. all-null fields give 0.
     */
    override fun hashCode(): Int {
        var result = statusCode?.hashCode() ?: 0
        result = 31 * result + (errorType?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    /**
     * The status code is printed under the label code.
     */
    override fun toString(): String {
        return "ErrorMessage(code=$statusCode, errorType=$errorType, message=$message)"
    }

}
