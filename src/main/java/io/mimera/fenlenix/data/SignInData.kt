/*
 * Carries a single integer provider value, marked to survive code shrinking.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class SignInData(val provider: Int)
