/*
 * Requests a Firebase token, sending a new random UUID string on every invocation, and returns the
 * raw MgResponse.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.response.MgResponse

import io.mimera.fenlenix.repository.network.dto.response.ResFirebaseToken

import java.util.UUID

internal class FirebaseTokenBlock(private val client: ZalriTor) : suspend () -> MgResponse<ResFirebaseToken> {
    override suspend fun invoke(): MgResponse<ResFirebaseToken> {
        val token = UUID.randomUUID().toString()
        return client.mgApi.getFirebaseToken(token)
    }
}
