package io.mimera.fenlenix

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import com.google.firebase.messaging.PlayServicesPush
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Hands a push with [data] to the app as Google Play services would (the FCM stand-in starts the
 * declared messaging service), runs the started service as the host would, and returns the newest
 * notification then shown (null when none).
 */
fun FenleNixApplication.push(data: Map<String, String>): Notification? {
    PlayServicesPush.send(this, data)
    val intent = shadowOf(this).nextStartedService
    @Suppress("UNCHECKED_CAST")
    Robolectric.buildService(Class.forName(intent.component!!.className) as Class<out Service>, intent).create().startCommand(0, 1)
    UiTree.settle()
    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    return shadowOf(manager).allNotifications.lastOrNull()
}
