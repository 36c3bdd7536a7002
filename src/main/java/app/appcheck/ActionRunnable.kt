package app.appcheck

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.concurrent.ScheduledTask
import app.error.ActionError
import app.logging.AppLogger
import com.google.android.gms.tasks.TaskCompletionSource
import com.dordavel.com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.dordavel.com.google.android.exoplayer2.decoder.DecoderCounters
import io.mimera.exlib.action.ExAction
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.SignInViewModel
import io.mimera.fenlenix.viewmodels.SignInViewModelBlock
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Runs the action chosen by kind; first and second are cast to the types that kind expects, so a
 * mismatched pair throws ClassCastException.
 */
class ActionRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> run {
                val appCheckStore = first as AppCheckStore
                val completionSource = second as TaskCompletionSource<Void>
                val TAG = AppCheckConstants.Logging.TAG

                // Read the stored token and its token type from SharedPreferences.
                val tokenType = appCheckStore.dependencies.preferences.get().getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                val tokenString = appCheckStore.dependencies.preferences.get().getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                var token: AppCheckToken? = null

                // Both entries must be present; if either is missing, no token is loaded.
                if (tokenType != null && tokenString != null) {
                    try {
                        // valueOf throws IllegalArgumentException for a name that is not a
                        // TokenType, which is caught below.
                        when (AppCheckConstants.TokenType.valueOf(tokenType).ordinal) {
                            0 -> {
                                token = AppCheckToken.createFirst(tokenString)
                            }

                            1 -> {
                                token = AppCheckToken.createSecond(tokenString)
                            }

                            else -> {
                                Log.e(TAG, "Reached unreachable section in #retrieveAppCheckToken()", null)
                            }
                        }
                    } catch (e: IllegalArgumentException) {
                        Log.e(TAG,
                            "Failed to parse TokenType of stored token  with type [$tokenType] with exception: ${e.message}", null
                        )
                        // Remove the stored entry that could not be parsed
                        appCheckStore.dependencies.preferences.get().edit()
                            .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                            .remove("com.google.firebase.appcheck.TOKEN_TYPE")
                            .apply()
                    }
                }

                // A token already in the store is kept when nothing valid was read.
                if (token != null) {
                    appCheckStore.token = token
                }
                // The source completes with a null result whether or not a token was loaded.
                completionSource.setResult(null)
            }
            1 -> run {
                val command = first as Runnable
                val log = second as ScheduledTask.Completer
                try {
                    // A failure is reported and then rethrown, so the caller still sees it.
                    command.run()
                } catch (e: Exception) {
                    (log as ScheduledTask.TaskCompleter).outer.reportError(e)
                    throw e
                }
            }
            2 -> run {
                val dispatcher = first as AudioRendererEventListener.EventDispatcher
                val decoderCounters = second as DecoderCounters
                AudioRendererEventListener.EventDispatcher.f(dispatcher, decoderCounters)
            }
            else -> {
                val it = first as ExAction.ExResult
                val viewModel = second as SignInViewModel

                AppLogger.instance.log("ExResult=$it")
                // On success the loading state is shown and the sign-in block runs in
                // viewModelScope, so it is cancelled with the view model.
                if (it.success) {
                    viewModel.loadingState.value = LoadingState.Show
                    viewModel.viewModelScope.launch(block = SignInViewModelBlock(viewModel))
                } else {
                    // The number formatted into the alert is 918 for an ActionError and 999 for
                    // any other error.
                    viewModel.setMessage(
                        String.format(
                            Locale.getDefault(),
                            viewModel.appContext.getString(R.string.alert_server_message),
                            if (it.error is ActionError) 918 else 999
                        )
                    )
                }
            }
        }
    }
}
