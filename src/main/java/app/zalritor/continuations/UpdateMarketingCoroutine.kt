/*
 * Returns a cold flow that emits the mgFlowCall result of saving the user's marketing consent
 * choice.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.request.ReqUpdateMarketing
import kotlinx.coroutines.flow.flow

fun updateMarketingCoroutine(
    client: ZalriTor,
    marketingAgreed: Boolean
) = flow {
    emit(
        client.mgFlowCall {
            // The flag goes in unchanged as isAgreed, and each collection of the flow sends the
            // request again.
            client.mgApi.updateMarketing(
                ReqUpdateMarketing(
                    isAgreed = marketingAgreed
                )
            )
        }
    )
}
