/*
 * Loads the action list from mgApi inside mgFlowCall and emits the result once.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.loadActionListCollector(client: ZalriTor) {
    val result = client.mgFlowCall {
        client.mgApi.getActionList()
    }

    emit(result)
}
