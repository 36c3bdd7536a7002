/*
 * Returns getVersion from the client's exApiClient directly, without exFlowCall wrapping.
 */
package app.zalritor.continuations

import remote.api.getVersion

internal suspend fun getVersionAsyncCall(client: ZalriTor) =
    client.exApiClient.getVersion()
