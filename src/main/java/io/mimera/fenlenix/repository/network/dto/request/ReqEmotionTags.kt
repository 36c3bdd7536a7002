/*
 * Request body naming the weather level whose emotion tags are wanted.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

@Keep
data class ReqEmotionTags(
    val weather: Int
)
