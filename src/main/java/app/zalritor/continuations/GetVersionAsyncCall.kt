package app.zalritor.continuations

/**
 * No wrapper here: getVersion's value or exception reaches the caller directly.
 */
internal suspend fun getVersionAsyncCall(client: ZalriTor): Any? =
    client.versionApi.getVersion()
