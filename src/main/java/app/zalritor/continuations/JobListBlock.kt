package app.zalritor.continuations

internal class JobListBlock(private val client: ZalriTor) : suspend () -> Result<ApiResp<List<String>>> {
    override suspend fun invoke(): Result<ApiResp<List<String>>> {
        // The Result comes straight from mgApi for jobs, without apiCall.
        return client.mgApi.getJobs()
    }

}
