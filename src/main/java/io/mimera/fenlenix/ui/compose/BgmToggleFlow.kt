/*
 * Applies a BGM on/off change: when enabled with a URL it plays from idle or resumes, otherwise it
 * stops, and either way passes the new value to updateBgm.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.State

class BgmToggleFlow(
    private val activity: MainActivity,
    private val enabled: State<Boolean>,
    private val bgmUrl: State<String?>
) {
    fun start() {
        if (enabled.value) {
            if (bgmUrl.value != null) {
                if (activity.player.isIdle()) {
                    activity.player.play(bgmUrl.value!!, true)
                } else {
                    activity.player.resume()
                }
            }
        } else {
            activity.player.stop()
        }
        activity.mainViewModel.updateBgm(enabled.value)
    }
}
