/*
 * Keeps the suspended state of an update call on the store's update API. The fields hold values
 * between suspension points, and resuming hands control back into updateData with this same object
 * as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package datastore.singleprocess

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class UpdateDataContinuation(
    val dataStoreRef: SingleProcessDataStore.UpdateApi,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    // 상태 저장을 위한 필드들
    var transform: Any? = null
    var currentData: Any? = null
    var newData: Any? = null
    var lockedRef: Any? = null
    var store: SingleProcessDataStore<*>? = null
    var labelState: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The top bit of labelState is set before updateData is called again, with null as its
        // first argument and this object as the continuation.
        this.labelState = this.labelState or Int.MIN_VALUE
        return dataStoreRef.updateData(null, this)
    }
}
