package app.zalritor.continuations

import java.util.UUID

internal class FirebaseTokenBlock(private val client: ZalriTor) : suspend () -> Result<ApiResp.TokenData> {
    override suspend fun invoke(): Result<ApiResp.TokenData> {
        // A new random UUID per invocation, so each call sends a different value.
        val token = UUID.randomUUID().toString()
        return client.mgApi.getFirebaseToken(token)
    }
}
