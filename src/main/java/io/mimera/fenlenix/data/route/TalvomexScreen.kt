/*
 * Names the steps of the Talvomex flow, with both Record and Play screens.
 */
package io.mimera.fenlenix.data.route

import androidx.annotation.Keep

@Keep
enum class TalvomexScreen {
    Intro,
    Info,
    List,
    Record,
    Play,
    History,
    Done,
}
