package io.mimera.exlib.action

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import java.io.Serializable

/**
 * Receives what a ProxyActivity finishes with and hands it to the action's callback, on handler's
 * thread.
 */
class ActionCallbackHandler<O : Serializable>(
    private val callback: (ExAction.ExResult<O>) -> Unit,
    private val action: ExAction<*, O>,
    handler: Handler
) : ResultReceiver(handler) {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        val result = resultData?.getParcelable<ExAction.ProxyResult>("io.mimera.ex/action/proxy/result")
        callback(
            result?.error?.let { ExAction.ExResult(action.action.name, false, null, it) }
                ?: action.success(result?.data as O?)
        )
    }
}
