/*
 * Runs SetEmotionBlock built from the five stored request values through client.mgFlowCall, then
 * emits its result to the collector.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.data.Diary
import kotlinx.coroutines.flow.FlowCollector

class SetEmotionCont(private val client: ZalriTor, private val userId: String, private val dateKey: String, private val emotionType: Int, private val emotionValues: List<Int>, private val diary: Diary?) {
    suspend operator fun invoke(flowCollector: FlowCollector<Any?>) {
        val block = client.mgFlowCall(SetEmotionBlock(client, userId, dateKey, emotionType, emotionValues, diary)::invoke)
        // The collector takes Any?, so no result type is checked here; emit happens only after
        // mgFlowCall returns.
        flowCollector.emit(block)
    }
}
