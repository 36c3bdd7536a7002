package io.mimera.fenlenix.repository.network

/**
 * What a call to the servers gave: the code and message of the reply, and its data. Screens keep
 * one in a state flow, starting from Idle.
 */
abstract class ApiResult<out T>(val code: Int?, val message: String?, val data: T?) {

    class Success<T>(code: Int?, message: String?, data: T?) : ApiResult<T>(code, message, data)

    /** A call that failed; Failure is the form the calls give. */
    open class Error(code: Int?, message: String? = null) : ApiResult<Nothing>(code, message, null)

    class Failure(code: Int?, message: String? = null) : Error(code, message)

    class Idle<T>(code: Int? = null, message: String? = null, data: T? = null) : ApiResult<T>(code, message, data)

    class Loading<T>(code: Int? = null, message: String? = null, data: T? = null) : ApiResult<T>(code, message, data)

    class Data<T>(code: Int? = null, message: String? = null, data: T? = null) : ApiResult<T>(code, message, data)

    // Other names the screens read the same values under.
    val errCode: Int? get() = code
    val errorCode: Int? get() = code
    val error: Int? get() = code
    val content: T? get() = data
    val value: T? get() = data

    override fun toString() = "${javaClass.simpleName}(code=$code, message=$message, data=$data)"
}

/** The error body the servers send with HTTP 418 (and 400). */
data class ApiError(val code: Int? = null, val message: String? = null)

/** The reply could not be used (the session is over): the calls give 40002. */
open class ResponseException(message: String? = null, cause: Throwable? = null) : java.io.IOException(message, cause)

/** The request could not be made (no usable token): the calls give 40004. */
open class RequestException(message: String? = null, cause: Throwable? = null) : java.io.IOException(message, cause)
