/*
 * Fetches the interest list from the API and hands back the raw MgResponse unchanged, without
 * ApiResult wrapping.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.response.MgResponse

import io.mimera.fenlenix.data.Interest

internal class InterestListBlock(private val client: ZalriTor) : suspend () -> MgResponse<List<Interest>> {
    override suspend fun invoke(): MgResponse<List<Interest>> {
        return client.mgApi.getInterests()
    }

}
