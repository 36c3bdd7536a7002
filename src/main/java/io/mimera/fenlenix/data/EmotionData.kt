/*
 * Pairs an emotion level with a random UUID per instance; the UUID is part of data-class equality,
 * so two entries with the same level are unequal.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

import java.util.UUID

@Keep
data class EmotionData constructor(
    val level: Int,
    private val uuid: String = UUID.randomUUID().toString(),
)
