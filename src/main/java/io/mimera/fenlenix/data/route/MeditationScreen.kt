/*
 * Names the steps of the meditation flow, adding Play; @Keep keeps these names.
 */
package io.mimera.fenlenix.data.route

import androidx.annotation.Keep

@Keep
enum class MeditationScreen {
    Intro,
    Info,
    List,
    Play,
    History,
    Done,
}
