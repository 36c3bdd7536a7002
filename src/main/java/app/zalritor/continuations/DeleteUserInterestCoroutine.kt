package app.zalritor.continuations

/**
 * Suspends and sends the delete when called, not when later collected.
 */
suspend fun deleteUserInterestCoroutine(
    client: ZalriTor
) = client.callApi { client.mgApi.deleteInterest() }
