/*
 * Requests program history for an optional pagination and content type. The pagination is turned
 * into a Gson JSON tree before the API call, and the single wrapped result is emitted.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.ApiResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.internal.bind.JsonTreeWriter
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.repository.network.dto.Pagination
import io.mimera.fenlenix.repository.network.dto.response.ResProgramHistory
import kotlinx.coroutines.flow.FlowCollector

class LoadProgramHistoryFlow(private val client: ZalriTor, private val pagination: Pagination?, private val contentType: ContentType?) {

    suspend operator fun invoke(collector: FlowCollector<ApiResult<ResProgramHistory>>) {
        val res = client.mgFlowCall {
            // Pagination is sent as a JSON tree, or an empty JSON object when absent
            val json = pagination?.let {
                val writer = JsonTreeWriter()
                // Serializing into a JsonTreeWriter builds an in-memory JsonElement tree instead
                // of a string, and writer.get() then returns that tree.
                Gson().toJson(pagination, Pagination::class.java, writer)
                writer.get()
            } ?: JsonObject()

            // asJsonObject throws if the tree is not a JSON object. A null contentType sends null
            // as the type argument.
            client.mgApi.getProgramHistory(json.asJsonObject, contentType?.type)
        }
        collector.emit(res)
    }
}
