package io.mimera.fenlenix.repository.network.dto

import androidx.annotation.Keep
import io.mimera.fenlenix.data.Time

/** The daily reminder: its time of day, and whether it is on. */
@Keep
data class DailyPush(
    val time: Time?,
    val isActive: Boolean? = null
)
