/*
 * Holds one emotion record for a uid with optional tags, level, diary and mind-state lists; being
 * Serializable, it can be passed through Java serialization.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.Diary
import io.mimera.fenlenix.data.EmotionTag
import io.mimera.fenlenix.data.mind.ImpulseFactors
import io.mimera.fenlenix.data.mind.MindFactor
import io.mimera.fenlenix.data.mind.MindStateLevel
import java.io.Serializable

/**
 * Defaults when the constructor omits a field: recordedAt takes the current epoch milliseconds,
 * version is V2, mindTemperature is -1, and every other optional field is null.
 */
@Keep
data class ResEmotion(
    val uid: String,
    val recordedAt: Long = System.currentTimeMillis(),
    val version: String = "V2",
    val tags: List<EmotionTag>? = null,
    val level: Int? = null,
    val diary: Diary? = null,
    val mindTemperature: Int = -1,
    val mainMentalState: MindStateLevel? = null,
    val mentalStateList: List<MindStateLevel>? = null,
    val impulseFactorList: List<ImpulseFactors>? = null,
    val emotionFactorList: List<MindFactor>? = null
) : Serializable
