package app.util

import io.mimera.fenlenix.repository.network.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow

object MessageUtils {
    /** Puts a failure with this code into the flow; the screen watching it shows the code's message. */
    fun postError(code: Int, message: String? = null, flow: MutableStateFlow<in ApiResult.Failure>) {
        flow.value = ApiResult.Failure(code, message)
    }
}
