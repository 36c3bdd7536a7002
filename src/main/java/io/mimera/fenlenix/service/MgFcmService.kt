/*
 * Handles two Firebase Cloud Messaging callbacks: incoming messages and token refreshes. Each
 * incoming message is first offered to ChannelIO. Any message ChannelIO does not claim becomes a
 * local notification built from the data map's title, body, next and gaEventName keys. The next
 * value decides which activity and extras a tap on the notification opens, through a
 * PendingIntent. A refreshed token goes to ChannelIO and, on a background coroutine, to
 * IFcmNotifier.
 */
package io.mimera.fenlenix.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import app.util.AppUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dordavel.channel.plugin.android.ChannelIO
import androidx.core.app.NotificationCompat
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.HomeRoute
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.ui.compose.SplashActivity
import app.util.AppLogger
import notifier.IFcmNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MgFcmService : FirebaseMessagingService() {

    /**
     * Created with the service instance and used only by onNewToken to send each refreshed token.
     */
    private val mgFcmNotifier = IFcmNotifier()

    /**
     * Only remoteMessage.data is read, so the title and body shown come from data keys and not
     * from any notification payload.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val pushMessage = remoteMessage.data
        AppLogger.e("PushMessage=$pushMessage")
        if (ChannelIO.isChannelPushNotification(pushMessage)) {
            // Channel Talk 알림
            ChannelIO.receivePushNotification(applicationContext, pushMessage)
        } else {
            AppLogger.d("Data=$pushMessage")
            val gson = AppUtils.gson
            // Looks up the default notification channel id declared as manifest meta-data. A
            // missing bundle, a missing key or a thrown exception all fall back to the fixed
            // default id.
            val channelId = try {
                val ai = packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
                val value = ai.metaData
                value?.getString("com.google.firebase.messaging.default_notification_channel_id")
            } catch (e: Exception) {
                AppLogger.w("Caught non-fatal exception while retrieving apiKey: $e")
                null
            }?: "fenlenix_fcm_default_channel"
            AppLogger.v("ChannelId=$channelId")

            // Any of these keys may be absent and then reads as null, and the null is passed on as
            // it is.
            val title = pushMessage["title"]
            val text = pushMessage["body"]
            val next = pushMessage["next"]
            val gaEventName = pushMessage["gaEventName"]

            val pendingIntent: PendingIntent
            // Only "FEATURED_PROGRAM" and "NOTICE" open MainActivity directly, clearing the
            // existing task and passing a start screen plus the analytics event name. Any other
            // value, including a missing key, starts SplashActivity flagged as coming from a
            // notification.
            val nextIntent = when (next) {
                "FEATURED_PROGRAM" -> {
                    Intent(this, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra("argStartScreen", HomeRoute.Programs)
                        // Google Analytics
                        putExtra("argGa", gaEventName)
                    }
                }
                "NOTICE" -> {
                    Intent(this, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra("argStartScreen", HomeRoute.Account)
                        putExtra("argNext", "NOTICE")
                        // Google Analytics
                        putExtra("argGa", gaEventName)
                    }
                }
                else -> {
                    Intent(this, SplashActivity::class.java).apply {
                        putExtra("argFromNotification", true)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                }
            }
            // A per-push request code gives each notification its own PendingIntent, so every
            // notification keeps the extras of its own push.
            // FLAG_IMMUTABLE is required from API 31.
            pendingIntent = PendingIntent.getActivity(
                this, System.currentTimeMillis().toInt(), nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Every notification is posted as a group summary in one fixed group. Auto-cancel
            // dismisses it on tap, and DEFAULT_ALL requests the default sound, vibration and
            // lights.
            val notificationBuilder =
                NotificationCompat.Builder(this, channelId)
                    .setGroup(NOTIFICATION_GROUP)
                    .setGroupSummary(true)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(NotificationCompat.BigTextStyle())
                    .setShowWhen(false)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
            // From API 33 a dedicated status-bar icon tinted with a fixed color is used. Older
            // versions use the round launcher icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_push_notify)
                notificationBuilder.setColor(Color.parseColor("#487354"))
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
            }

            // Creating a channel whose id already exists leaves the user's settings for it
            // unchanged; the system only updates its name. This makes the call on every message
            // harmless.
            val channel = NotificationChannel(
                channelId,
                "Fenlenix channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            val manager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
            // The id is the current milliseconds modulo 10000, so it ranges from 0 to 9999; for
            // example, 1700000012345 ms gives 2345. Ids repeat every 10 seconds, and notify with
            // the id of a notification still shown replaces it. The logged and posted ids come
            // from separate clock reads and can differ.
            AppLogger.i("NotificationId=${(System.currentTimeMillis()%10000).toInt()}")
            manager.notify((System.currentTimeMillis()%10000).toInt(), notificationBuilder.build())
        }
    }

    /**
     * Called when FCM issues a new registration token. ChannelIO receives the token synchronously,
     * and the notifier receives it off the main thread.
     */
    override fun onNewToken(token: String) {
        AppLogger.d("onNewToken=$token")
        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        ChannelIO.initPushToken(token)
        // A fresh CoroutineScope is made on each call, so the send is not tied to the service's
        // lifecycle and is not cancelled when the service stops.
        CoroutineScope(Dispatchers.IO).launch {
            mgFcmNotifier.sendToken(this@MgFcmService, token)
        }
    }

    companion object {
        /**
         * Group key shared by every notification this service posts.
         */
        private const val NOTIFICATION_GROUP = "fenlenix_group"
    }
}
