/*
 * Exposes client.mgApi.getDailyInfo as an argument-free suspend operator invoke.
 */
package app.zalritor.continuations

class DailyInfoBlock(private val client: ZalriTor) {
    suspend operator fun invoke() = client.mgApi.getDailyInfo()
}
