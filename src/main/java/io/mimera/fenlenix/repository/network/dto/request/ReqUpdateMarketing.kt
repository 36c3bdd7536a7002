/*
 * Carries a required agreement flag and an optional token that defaults to null.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

@Keep
data class ReqUpdateMarketing(
    val isAgreed: Boolean, //true : 수신동의, false : 수신거부
    val fcmToken: String? = null
) {

}
