/*
 * Registers the named letter event through mgApi inside mgFlowCall and emits the single result.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.letterEventCollector(client: ZalriTor, eventName: String) {
    val result = client.mgFlowCall {
        client.mgApi.registerLetterEvent(eventName)
    }
    emit(result)
}
