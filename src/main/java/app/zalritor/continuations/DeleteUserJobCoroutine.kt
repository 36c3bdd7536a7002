/*
 * Deletes the user's job through mgApi, wrapped in the client's mgFlowCall.
 */
package app.zalritor.continuations

suspend fun deleteUserJobCoroutine(
    client: ZalriTor
) = client.mgFlowCall { client.mgApi.deleteJob() }
