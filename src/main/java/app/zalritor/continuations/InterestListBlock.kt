package app.zalritor.continuations

internal class InterestListBlock(private val client: ZalriTor) : suspend () -> Result<ApiResp<List<String>>> {
    override suspend fun invoke(): Result<ApiResp<List<String>>> {
        // There is no apiCall wrapper here, so the caller receives mgApi's Result as is.
        return client.mgApi.getInterests()
    }

}
