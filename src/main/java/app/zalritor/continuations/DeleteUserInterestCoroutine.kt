/*
 * Deletes the user's interest through mgApi, wrapped in the client's mgFlowCall.
 */
package app.zalritor.continuations

suspend fun deleteUserInterestCoroutine(
    client: ZalriTor
) = client.mgFlowCall { client.mgApi.deleteInterest() }
