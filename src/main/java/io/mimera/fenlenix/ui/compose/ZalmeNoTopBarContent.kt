/*
 * Passes the activity's back navigation and settings handlers to MindHomeScreen.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.Composable

@Composable
fun ZalmeNoTopBarContent(activity: ZalmeNoActivity) {

    val _backNavigation = activity.backNavigation

    // MindHomeScreen 호출
    MindHomeScreen(
        onNav = _backNavigation,
        onSettings = activity.openSettings
    )
}
