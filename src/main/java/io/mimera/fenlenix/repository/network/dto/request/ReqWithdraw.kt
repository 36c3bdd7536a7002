package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

/**
 * Holds an integer selection and a comment string, both required and non-null.
 */
@Keep
data class ReqWithdraw(

    val select: Int,
    val comment: String
) {

}
