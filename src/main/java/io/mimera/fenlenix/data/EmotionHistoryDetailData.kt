/*
 * Detailed form of one emotion record that adds impulse and emotion factor lists. Unlike
 * EmotionHistoryData, version here is a plain String and tags are EmotionTag objects rather than
 * strings.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import io.mimera.fenlenix.data.mind.ImpulseFactors
import io.mimera.fenlenix.data.mind.MindFactor
import io.mimera.fenlenix.data.mind.MindStateLevel
import java.io.Serializable

@Keep
data class EmotionHistoryDetailData(
    val uid: String,
    val diary: Diary?,
    val recordedAt: Long,
    val mindTemperature: Int?,
    val mentalStateList: List<MindStateLevel>?,
    val mainMentalState: MindStateLevel?,
    val impulseFactorList: List<ImpulseFactors>?,
    val emotionFactorList: List<MindFactor>?,
    val version: String,
    val level: Int?,
    val tags: List<EmotionTag>?,
) : Serializable
