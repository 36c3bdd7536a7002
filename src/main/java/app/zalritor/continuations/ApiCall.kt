/*
 * Turns suspend network calls into ApiResult values, so callers get Success or Failure instead of
 * exceptions. exFlowCall takes a raw Retrofit Response and decides by HTTP status, while
 * mgFlowCall takes an unwrapped MgResponse and sees HTTP errors only as a thrown HttpException.
 * Both map connect, timeout and unknown-host errors to 40001, rethrow cancellation, and return
 * 99999 for other exceptions.
 */
package app.zalritor.continuations

import app.util.AppUtils
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.RequestException
import io.mimera.fenlenix.repository.network.ResponseException
import io.mimera.fenlenix.repository.network.dto.response.MgResponse
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

abstract class ApiCall {

    // not-wrapped
    suspend fun <T> exFlowCall(
        block: suspend () -> Response<T>
    ): ApiResult<T> {
        return try {
            val response = block()
            // Success is judged on the raw OkHttp response, which also supplies the code and
            // message; a null body() passes through as is.
            val raw = response.raw()

            if (raw.isSuccessful) {
                ApiResult.Success(
                    code = raw.code,
                    message = raw.message,
                    data = response.body()
                )
            } else {
                val errorCode = raw.code
                val errorMessage = raw.message

                when(errorCode) {
                    400 -> {
                        // Only 400 and 418 bodies are parsed; every other status keeps the HTTP
                        // code and reason phrase.
                        val apiError = AppUtils.parseHttpApiError(response)
                        val msg = apiError.message ?: ""
                        // This is a substring match, so a 400 becomes 40002 only when the parsed
                        // message contains this text; a null message counts as empty and keeps
                        // code 400.
                        if (msg.contains("message=missing or malformed jwt")) {
                            ApiResult.Failure(40002)
                        } else {
                            ApiResult.Failure(errorCode, errorMessage)
                        }
                    }
                    418 -> {
                        val apiError = AppUtils.parseHttpApiError(response)
                        // For 418 the code and message come from the parsed error body, not from
                        // the HTTP status.
                        ApiResult.Failure(apiError.code, apiError.message)
                    }
                    else -> {
                        ApiResult.Failure(errorCode, errorMessage)
                    }
                }
            }
        } catch (e: ConnectException) {
            ApiResult.Failure(40001)
        } catch (e: SocketTimeoutException) {
            ApiResult.Failure(40001)
        } catch (e: UnknownHostException) {
            ApiResult.Failure(40001)
        } catch (e: ResponseException) {
            ApiResult.Failure(40002)
        } catch (e: RequestException) {
            ApiResult.Failure(40002)
        } catch (e: CancellationException) {
            // Rethrown before the generic Exception catch, which would otherwise swallow coroutine
            // cancellation.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult.Failure(99999)
        }
    }

    // wrapped: MgResponse
    suspend fun <T> mgFlowCall(
        block: suspend () -> MgResponse<T>
    ): ApiResult<T> {
        try {
            // mgRes.code is never checked here, so any parsed body yields Success whatever code it
            // carries.
            val mgRes = block()
            return ApiResult.Success(mgRes.code, mgRes.message, mgRes.data)
        }

        catch (e: ConnectException) { // 게이트웨이가 터졌다던지, 네트워크 자체가 응답이 없다던지..
           return ApiResult.Failure(40001)
        } catch (e: SocketTimeoutException) {
           return ApiResult.Failure(40001)
        } catch (e: UnknownHostException) {
           return ApiResult.Failure(40001) //도메인자체가 이상함.?
        } catch (e: ResponseException) {
            return ApiResult.Failure(40002)
        } catch (e: RequestException) {
           // Here RequestException yields 40004, while exFlowCall gives 40002 for the same type.
           return ApiResult.Failure(40004)
        } catch (e: HttpException) {
            val errorCode = e.code()
            // message() is the HTTP reason phrase, not the exception message.
            val errorMessage = e.message()
            // response() can be null, so errorBody may be null when handed to parseApiError.
            val errorBody = e.response()?.errorBody()

            when(errorCode) {
                400 -> {
                    val req = AppUtils.parseApiError(errorBody)
                    val msg = req.message ?:""
                    if (msg.contains("message=missing or malformed jwt")) {
                        return ApiResult.Failure(40002) // jwt토큰이상함
                    } else {
                        return ApiResult.Failure(errorCode, errorMessage)
                    }
                }
                418 -> {
                    val req = AppUtils.parseApiError(errorBody)
                    return ApiResult.Failure(req.code, req.message)
                }
                else -> {
                    return ApiResult.Failure(errorCode, errorMessage)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Unexpected errors are printed and collapsed to 99999, so callers cannot tell their
            // type.
            e.printStackTrace()
            return ApiResult.Failure(99999)
        }
    }

}
