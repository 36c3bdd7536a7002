/*
 * Bundles a daily work id, an emotion id and an integer level, with nullable tag ids and diary.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep
import io.mimera.fenlenix.data.Diary

@Keep
data class ReqSetEmotion(
    val dailyWorkId: String,
    val emotionId: String,
    val level: Int,
    val tagIds:List<Int>?,
    val diary: Diary?
)
