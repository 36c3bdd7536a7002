/*
 * Handles the outcome of the Firebase custom-token sign-in: success starts loading user info in
 * the view model's scope, and failure logs the exception, dismisses loading and shows an error
 * message.
 */
package app.viewmodel.jobs

import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.dto.response.ResFirebaseToken
import io.mimera.fenlenix.viewmodels.SignInViewModel
import kotlinx.coroutines.launch
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import java.util.Locale

class SignInFirebaseListener(
    private val viewModel: SignInViewModel,
    tokenResult: ApiResult<ResFirebaseToken>)
    : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            // The user info job runs in a coroutine launched in viewModelScope, so it is cancelled
            // together with the view model.
            viewModel.viewModelScope.launch {
                viewModel.getUserInfoJob()
            }
        }
        else {
            // The sign-in token is a credential and is kept out of the log
            AppLogger.log(
                "SinInFirebase",
                "token=[redacted]",
                task.exception)
            viewModel.loadingState.value = LoadingState.Dismiss
            // The message uses a fixed code rather than one taken from the task.
            viewModel.setMessage(
                String.format(
                    Locale.getDefault(),
                    viewModel.appContext.getString(R.string.messageError_code),
                    110002
                ))
        }
    }
}
