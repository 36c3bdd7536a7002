/*
 * Packs the user id, date key, emotion type, values and an optional diary into a ReqSetEmotion for
 * client.mgApi.setEmotion.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.data.Diary
import io.mimera.fenlenix.repository.network.dto.request.ReqSetEmotion

class SetEmotionBlock(private val client: ZalriTor, private val userId: String, private val dateKey: String, private val emotionType: Int, private val emotionValues: List<Int>, private val diary: Diary?) {
    /**
     * A null diary goes into ReqSetEmotion as is.
     */
    suspend operator fun invoke() = client.mgApi.setEmotion(
        ReqSetEmotion(userId, dateKey, emotionType, emotionValues, diary)
    )
}
