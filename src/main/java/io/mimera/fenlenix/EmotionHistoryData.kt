/*
 * Serializable emotion record holding a uid, optional tags and diary, a level and a recording
 * timestamp.
 */
package io.mimera.fenlenix

import androidx.annotation.Keep
import io.mimera.fenlenix.data.Diary
import java.io.Serializable

@Keep
data class EmotionHistoryData (
    val uid : String,
    val tags : List<String>?,
    val level : Int,
    val diary : Diary?,
    val recordedAt : Long
) : Serializable
