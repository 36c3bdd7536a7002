/*
 * Holds a recommendation response: a program list, a mind temperature and mental-state levels,
 * with creation and expiry values.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.content.ContentDetail
import io.mimera.fenlenix.data.mind.MindStateLevel

/**
 * No field has a default.
 */
@Keep
data class ResRecommendations(
    val createdAt: Long,
    val expiredAt: Long,
    val programList: List<ContentDetail>,
    val mindTemperature: Int,
    val mentalStateList: List<MindStateLevel>,
)
