/*
 * Exposes client.mgApi.deleteBirthYear as an argument-free suspend operator invoke.
 */
package app.zalritor.continuations

class DeleteUserBirthYearBlock(private val client: ZalriTor) {
    suspend operator fun invoke() = client.mgApi.deleteBirthYear()
}
