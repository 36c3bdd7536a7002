package app.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

object AppLogger {
    @JvmOverloads
    fun log(where: String, message: String? = "", exception: Throwable? = null) {
        val newMessage = String.format(Locale.getDefault(), "where=%s, message=%s", where, message)
        if (exception != null) {
            FirebaseCrashlytics.getInstance().log(newMessage)
            FirebaseCrashlytics.getInstance().recordException(exception)
        } else {
            try {
                FirebaseCrashlytics.getInstance().log(newMessage)
                // With no exception given, this throws and catches its own, so Crashlytics still
                // records a non-fatal whose stack trace points here.
                throw RuntimeException(newMessage)
            } catch (e: RuntimeException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
