package com.dornevia.android.pa.sharing.model

/**
 * Wraps data requested from local and remote data sources together with the status of the request and its error.
 *
 * @param T type of the wrapped data
 * @property status defines whether the call was successful or not
 * @property data object of type <T> which may hold any data needed
 * @property message is the error message received in case of a failure
 * @property errorException is the exception received in case of a failure
 */
data class Resource<out T> (
    val status: RequestStatus,
    val data: T?,
    val message: String?,
    val errorException : Exception?
) {
    companion object {
        /**
         * A success never carries a message or exception; data may still be null.
         */
        fun <T> success(data: T? = null): Resource<T> =
            Resource(
                status = RequestStatus.SUCCESS,
                data = data,
                message = null,
                errorException = null
            )

        /**
         * An error always has a message, and may also carry data and the exception.
         */
        fun <T> error(msg: String, data: T? = null, exception: Exception? = null): Resource<T> =
            Resource(
                status = RequestStatus.ERROR,
                data = data,
                message = msg,
                errorException = exception
            )
    }
}
