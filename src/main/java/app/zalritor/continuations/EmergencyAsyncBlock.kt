package app.zalritor.continuations

internal class EmergencyAsyncBlock(private val client: ZalriTor) : suspend () -> Result<ApiResp.EmergencyNoticeData> {
    /**
     * Calls mgApi directly without apiCall, so its Result is returned as is.
     */
    override suspend fun invoke(): Result<ApiResp.EmergencyNoticeData> {
        return client.mgApi.getEmergencyNotice()
    }

}
