package app.zalritor.continuations

import kotlinx.coroutines.flow.FlowCollector

internal class DialogueFlow(private val client: ZalriTor) : suspend (FlowCollector<Result<ApiResp<ApiResp.OnboardingDialogueData>>?>) -> Unit {
    /**
     * One onboarding dialogue request per collection; the apiCall result is emitted exactly once.
     */
    override suspend fun invoke(collector: FlowCollector<Result<ApiResp<ApiResp.OnboardingDialogueData>>?>) {
        val value = client.apiCall { client.mgApi.getOnboardingDialogue() }
        collector.emit(value)
    }

}
