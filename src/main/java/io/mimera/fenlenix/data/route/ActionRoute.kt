/*
 * Defines three constants, List, Action and History, kept intact by @Keep during shrinking.
 */
package io.mimera.fenlenix.data.route

import androidx.annotation.Keep

@Keep
enum class ActionRoute {
    List,
    Action,
    History
}
