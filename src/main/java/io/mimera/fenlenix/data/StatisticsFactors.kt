/*
 * Groups gender, two category strings, a birthday, age and os, with os defaulting to "aos".
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class StatisticsFactors(
    val gender: Int,
    val pCate: String,
    val sCate: String,
    val birthDay: String,
    val age: Int,
    val os: String = "aos"
)
