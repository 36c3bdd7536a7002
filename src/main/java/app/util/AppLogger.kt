/*
 * Gathers logging in one object. The short and long named methods pass a format string and
 * arguments to Timber, and log() sends a tagged message to Crashlytics, always together with a
 * non-fatal exception report.
 */
package app.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import java.util.Locale

object AppLogger {
    // The names callers reach this logger by, and its plain log lines (they go to Timber).
    val instance: AppLogger get() = this
    val logger: AppLogger get() = this
    fun v(message: String, vararg args: Any?) = Timber.v(message, *args)
    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun i(message: String, vararg args: Any?) = Timber.i(message, *args)
    fun w(message: String, vararg args: Any?) = Timber.w(message, *args)
    fun e(message: String, vararg args: Any?) = Timber.e(message, *args)
    /**
     * Long names delegate to the short ones, so both reach the same Timber call.
     */
    fun verbose(message: String, vararg args: Any?) = v(message, *args)
    fun debug(message: String, vararg args: Any?) = d(message, *args)
    fun info(message: String, vararg args: Any?) = i(message, *args)
    fun warn(message: String, vararg args: Any?) = w(message, *args)
    fun error(message: String, vararg args: Any?) = e(message, *args)

    /**
     * Java callers get overloads taking only where, or where and message.
     */
    @JvmOverloads
    fun log(where: String, message: String? = "", exception: Throwable? = null) {
        // A null message is printed as text, e.g. where="Login", message=null gives "where=Login,
        // message=null".
        val newMessage = String.format(Locale.getDefault(), "where=%s, message=%s", where, message)
        if (exception != null) {
            // The message is logged before recording, so it is attached to the report.
            FirebaseCrashlytics.getInstance().log(newMessage)
            FirebaseCrashlytics.getInstance().recordException(exception)
        } else {
            try {
                FirebaseCrashlytics.getInstance().log(newMessage)
                // Thrown and caught at once, so Crashlytics gets a non-fatal report with a stack
                // trace even when no exception was passed.
                throw RuntimeException(newMessage)
            } catch (e: RuntimeException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
