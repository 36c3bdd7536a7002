/*
 * Turns the pagination into a Gson JSON tree, sends it as the mailbox request body, and emits the
 * result once.
 */
package app.zalritor.continuations

import com.google.gson.Gson
import com.google.gson.JsonObject
import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.repository.network.dto.Pagination
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.loadMailBox(
    repository: ZalriTor,
    pagination: Pagination?
) {
    emit(repository.mgFlowCall {
        Gson()
            .run {
                // A missing pagination is sent as an empty JSON object
                pagination?.let { toJsonTree(it) } ?: JsonObject()
            }.run {
                // asJsonObject throws if the tree is not a JSON object; the empty fallback always
                // passes.
                repository.mgApi.getMailBox(asJsonObject)
            }
    })
}
