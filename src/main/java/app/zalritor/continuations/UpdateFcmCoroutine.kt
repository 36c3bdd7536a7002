/*
 * Sends the given FCM token to mgApi as ReqUpdateFcm, wrapped in the client's mgFlowCall.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.request.ReqUpdateFcm

suspend fun updateFcmCoroutine(
    client: ZalriTor,
    token: String
) = client.mgFlowCall { client.mgApi.updateFcmToken(ReqUpdateFcm(token)) }
