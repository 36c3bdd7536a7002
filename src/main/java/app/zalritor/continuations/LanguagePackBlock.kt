/*
 * Loads the language pack from the API and returns the raw MgResponse to its caller, without
 * wrapping.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.response.MgResponse

import io.mimera.fenlenix.data.LanguagePack

internal class LanguagePackBlock(private val client: ZalriTor) : suspend () -> MgResponse<LanguagePack> {
    override suspend fun invoke(): MgResponse<LanguagePack> {
        return client.mgApi.getLanguagePack()
    }

}
