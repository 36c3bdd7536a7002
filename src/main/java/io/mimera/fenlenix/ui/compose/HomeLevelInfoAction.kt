/*
 * Logs a level-info tap and raises the view model flag that shows the level guide dialog.
 */
package io.mimera.fenlenix.ui.compose

import analytics.Analytics

internal class HomeLevelInfoAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        Analytics.logEvent("HomeLevelInfoClick")
        activity.mainViewModel.showLevelInfo.value = true
    }
}
