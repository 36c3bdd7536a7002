/*
 * Receives the push token task during splash. A failed task returns without effect. On success it
 * logs the token and calls ChannelIO.initPushToken only when dataFlow holds no ChannelData or one
 * whose isInit is false. It stores ChannelData(true) first, so repeat completions skip the call.
 */
package app.subscription

import app.logging.AppLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.dordavel.channel.plugin.android.ChannelIO
import io.mimera.fenlenix.data.ChannelData
import io.mimera.fenlenix.ui.compose.SplashActivity

class PushTokenListener(val activity: SplashActivity) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            return
        }
        val token = task.result
        AppLogger.e("Push token=$token")
        val current = activity.viewModel.dataFlow.data.value
        if (current == null) {
            activity.viewModel.dataFlow.update(ChannelData(true))
            ChannelIO.initPushToken(token)
        } else if (!current.isInit) {
            activity.viewModel.dataFlow.update(ChannelData(true))
            ChannelIO.initPushToken(token)
        }
    }
}
