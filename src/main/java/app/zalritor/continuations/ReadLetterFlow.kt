/*
 * Marks one letter as read by passing letterId straight to client.mgApi.markLetterRead inside
 * client.mgFlowCall, with no request object, and emits the result.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

class ReadLetterFlow(
    private val client: ZalriTor,
    private val letterId: String,
){

    suspend fun collect(collector: FlowCollector<Any>){
        val result = client.mgFlowCall {
           client.mgApi.markLetterRead(letterId)
        }
        collector.emit(result)
    }

}
