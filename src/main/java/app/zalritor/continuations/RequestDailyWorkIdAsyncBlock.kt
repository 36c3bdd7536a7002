/*
 * Calls client.mgApi.requestDailyWork exactly as RequestDailyWorkIdBlock does, via suspend invoke.
 */
package app.zalritor.continuations

class RequestDailyWorkIdAsyncBlock(private val client: ZalriTor) {
    suspend operator fun invoke() = client.mgApi.requestDailyWork()
}
