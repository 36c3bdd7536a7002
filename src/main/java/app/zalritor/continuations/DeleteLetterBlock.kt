/*
 * Calls client.mgApi.deleteLetter with the stored letterId when invoked as a suspend function.
 */
package app.zalritor.continuations

class DeleteLetterBlock(val client: ZalriTor, val letterId: String) {
    suspend operator fun invoke() = client.mgApi.deleteLetter(letterId)
}
