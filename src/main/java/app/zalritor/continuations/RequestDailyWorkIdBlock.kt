package app.zalritor.continuations

class RequestDailyWorkIdBlock(private val client: ZalriTor) {
    /**
     * Passed to client.mgFlowCall as a function reference by RequestDailyWorkIdCont.
     */
    suspend operator fun invoke() = client.mgApi.requestDailyWork()
}
