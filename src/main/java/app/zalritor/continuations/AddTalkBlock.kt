/*
 * Wraps one call to client.mgApi.addTalk, building a ReqAddTalk from the stored content and label.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.request.ReqAddTalk

class AddTalkBlock(private val client: ZalriTor, private val talkContent: String, private val talkLabel: String) {
    suspend operator fun invoke() = client.mgApi.addTalk(
        ReqAddTalk(talkContent, talkLabel)
    )
}
