/*
 * Starts or resumes background music from observed Compose state, doing nothing unless a URL is
 * set and music is enabled.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.State
import app.util.AppLogger

class BgmStartFlow(
    private val activity: MainActivity,
    private val bgmUrl: State<String?>,
    private val bgmEnabled: State<Boolean>
) {
    fun start() {
        AppLogger.debug("BGM=" + bgmUrl.value)
        if (bgmUrl.value != null && bgmEnabled.value) {
            if (activity.player.isIdle()) {
                try {
                    activity.player.play(bgmUrl.value!!, true)
                } catch (exception: Exception) {
                    // A failed start switches the BGM setting off through the view model instead
                    // of letting the exception escape.
                    activity.mainViewModel.updateBgm(false)
                }
            } else {
                activity.player.resume()
            }
        }
    }
}
