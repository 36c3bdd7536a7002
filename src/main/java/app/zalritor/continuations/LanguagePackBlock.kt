package app.zalritor.continuations

internal class LanguagePackBlock(private val client: ZalriTor) : suspend () -> Result<ApiResp<List<ApiResp.LanguagePackData>>> {
    override suspend fun invoke(): Result<ApiResp<List<ApiResp.LanguagePackData>>> {
        // Returns mgApi's Result directly, with no apiCall wrapping in this block.
        return client.mgApi.getLanguagePack()
    }

}
