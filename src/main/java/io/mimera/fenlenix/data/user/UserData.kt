/*
 * Every property has a default, so UserData() yields an empty nickname, isFinishedOnboarding
 * false, and null for all other fields.
 */
package io.mimera.fenlenix.data.user

import androidx.annotation.Keep

@Keep
data class UserData(
    val sid : String? = null,

    val nickname: String = "",
    val gender: Int? = null,
    val birthYear: Int? = null,
    val job: String? = null,
    val interests: List<String>? = null,

    val isFinishedOnboarding: Boolean = false,
    val lastAppVersion: String? = null
)
