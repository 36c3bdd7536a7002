/*
 * Every field is nullable and defaults to null, so an instance can be built with any subset of
 * them.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

@Keep
data class ReqUpdateUserInfo(
    val nickname: String? = null,
    val gender: Int? = null,
    val birthYear: Int? = null,
    val jobUuid: String? = null,
    val interestUuids: List<String>? = null,
    val isEnteredLetterBox: Boolean? = null,
)
