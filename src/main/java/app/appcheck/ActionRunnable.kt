package app.appcheck

import androidx.lifecycle.viewModelScope
import app.util.AppLogger
import errors.ActionException
import io.mimera.exlib.action.ExAction
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.SignInViewModel
import io.mimera.fenlenix.viewmodels.SignInViewModelBlock
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Handles a sign-in result (first) for the sign-in view model (second). The shrinker merged
 * library runnables into this class as other kinds (Firebase App Check's token load, an executor
 * task, ExoPlayer's decoder event); those stay with their libraries.
 */
class ActionRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            else -> {
                val it = first as ExAction.ExResult<*>
                val viewModel = second as SignInViewModel

                AppLogger.log("ExResult=$it")
                // On success the loading state is shown and the sign-in block runs in
                // viewModelScope, so it is cancelled with the view model.
                if (it.isSuccess) {
                    viewModel.loadingState.value = LoadingState.Show
                    viewModel.viewModelScope.launch(block = SignInViewModelBlock(viewModel))
                } else {
                    // The number formatted into the alert is 918 for an ActionException and 999 for
                    // any other error.
                    viewModel.setMessage(
                        String.format(
                            Locale.getDefault(),
                            viewModel.appContext.getString(R.string.alert_server_message),
                            if (it.error is ActionException) 918 else 999
                        )
                    )
                }
            }
        }
    }
}
