/*
 * Signs in to Firebase in two steps: first a custom token is requested through zalriTor, then
 * FirebaseAuth signs in with it and SignInFirebaseListener handles the outcome. Any result other
 * than Success ends loading and shows a formatted error message.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.FirebaseTokenBlock
import com.google.firebase.auth.FirebaseAuth
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.dto.response.ResFirebaseToken
import io.mimera.fenlenix.viewmodels.SignInViewModel
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import java.util.Locale

suspend fun SignInFirebaseCoroutine(viewModel: SignInViewModel) {
    val tokenResult: ApiResult<ResFirebaseToken> = viewModel.zalriTor.execute(
        FirebaseTokenBlock(viewModel.zalriTor))

    if (tokenResult is ApiResult.Success) {
        with(FirebaseAuth.getInstance()) {
            // signInWithCustomToken completes asynchronously, so this function returns before the
            // sign-in outcome is known.
            signInWithCustomToken(tokenResult.data!!.token)
                .addOnCompleteListener(SignInFirebaseListener(viewModel, tokenResult))
        }
    }
    else {
        AppLogger.log("GetFirebaseToken", tokenResult.code.toString())
        viewModel.loadingState.value = LoadingState.Dismiss
        viewModel.setMessage(
            String.format(
                Locale.getDefault(),
                viewModel.appContext.getString(R.string.messageError_code),
                tokenResult.code!!))
    }
}
