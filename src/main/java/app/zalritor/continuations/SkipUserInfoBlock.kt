package app.zalritor.continuations

class SkipUserInfoBlock(private val client: ZalriTor) {
    /**
     * Passed as a function reference to client.mgFlowCall by SkipUserInfoCont.
     */
    suspend operator fun invoke() = client.mgApi.skipUserInfo()
}
