package app.subscribe

import io.mimera.fenlenix.repository.network.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow

/** The state flows the view models publish call results on; each starts Idle. */
object SubscriptionFactory {
    fun create(code: Int? = null, message: String? = null, data: Any? = null): MutableStateFlow<ApiResult<*>> =
        MutableStateFlow(ApiResult.Idle(code, message, data))
}

/** The same, for a flow whose results carry data of type T. */
fun <T> resultStateFlow(code: Int? = null, message: String? = null, data: T? = null): MutableStateFlow<ApiResult<T>> =
    MutableStateFlow(ApiResult.Idle(code, message, data))
