/*
 * Defines three constants, Home, Programs and Account, which @Keep preserves during shrinking.
 */
package io.mimera.fenlenix.data.route

import androidx.annotation.Keep

@Keep
enum class HomeRoute {
    Home, Programs, Account
}
