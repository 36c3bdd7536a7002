/*
 * Bundles five read-only boolean flags describing notification-related app states, fixed once the
 * object is built.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class AppNotification(
    val isNeededUpdateInfo: Boolean,
    val isEnteredLevelPageInMain: Boolean,
    val isLevelDropped: Boolean,
    val isNewLetter: Boolean,
    val shouldDisplayLetterEvent: Boolean
)
