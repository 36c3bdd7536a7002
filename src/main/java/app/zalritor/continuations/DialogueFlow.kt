/*
 * Asks the API for the onboarding dialogue, runs the request through mgFlowCall, and emits the one
 * result to the collector, whose type allows it to be null.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.ApiResult

import io.mimera.fenlenix.repository.network.dto.response.ResDialogue

import kotlinx.coroutines.flow.FlowCollector

internal class DialogueFlow(private val client: ZalriTor) : suspend (FlowCollector<ApiResult<ResDialogue>?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResult<ResDialogue>?>) {
        val value = client.mgFlowCall { client.mgApi.getOnboardingDialogue() }
        collector.emit(value)
    }

}
