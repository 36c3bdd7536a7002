/*
 * Deletes the user's gender through mgApi, wrapped in the client's mgFlowCall.
 */
package app.zalritor.continuations

suspend fun deleteUserGenderCoroutine(
    client: ZalriTor
) = client.mgFlowCall { client.mgApi.deleteGender() }
