package io.mimera.fenlenix.repository.network.dto

import androidx.annotation.Keep

/** Whether the service notices are pushed. */
@Keep
data class ServicePush(
    val isOn: Boolean
)
