/*
 * Calls the emergency-notice endpoint directly and returns its raw MgResponse, with no ApiResult
 * wrapping and no emission to a collector.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.response.MgResponse

import io.mimera.fenlenix.data.NoticeDetail

internal class EmergencyAsyncBlock(private val client: ZalriTor) : suspend () -> MgResponse<NoticeDetail> {
    override suspend fun invoke(): MgResponse<NoticeDetail> {
        return client.mgApi.getEmergencyNotice()
    }

}
