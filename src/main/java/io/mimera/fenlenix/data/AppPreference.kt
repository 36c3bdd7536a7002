/*
 * Immutable settings flags with defaults: AppPreference() turns bgm and firstWeather on, leaves
 * marketingPush null rather than false, and turns every other flag off.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class AppPreference(
    val permissionNotice: Boolean = false,
    val renewalNotice: Boolean = false,
    val emotionRefresh: Boolean = false,
    val pushNotice: Boolean = false,
    val marketingPush: Boolean? = null,
    val bgm: Boolean = true,
    val firstWeather: Boolean = true,
    val letterEvent: Boolean = false,
    val dailyPush: Boolean = false
)
