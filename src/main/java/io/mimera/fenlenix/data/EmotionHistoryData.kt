/*
 * One recorded emotion entry: version, uid and recordedAt are always present, while tags, level,
 * temperature, mental states and diary may be null.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import io.mimera.fenlenix.data.mind.MindStateLevel
import io.mimera.fenlenix.data.mind.MindVersion
import java.io.Serializable

@Keep
data class EmotionHistoryData(
    val version: MindVersion,
    val uid: String,
    val tags: List<String>?,
    val level: Int?,
    val mindTemperature: Int?,
    val mainMentalState: MindStateLevel?,
    val mentalStateList: List<MindStateLevel>?,
    val diary: Diary?,
    val recordedAt: Long,
) : Serializable
