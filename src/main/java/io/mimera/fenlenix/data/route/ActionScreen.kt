/*
 * Names the steps of the action flow; @Keep keeps them through code shrinking.
 */
package io.mimera.fenlenix.data.route

import androidx.annotation.Keep

@Keep
enum class ActionScreen {
    Intro,
    Info,
    List,
    Action,
    History,
    Done,
}
