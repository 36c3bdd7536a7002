/*
 * Runs Google or email sign-in for the sign-in activity and exposes screen, loading, message and
 * event state for it to observe. startSignIn picks the provider and launches the matching job on
 * viewModelScope. Outcomes from the sign-in actions arrive through resultListener, which reposts
 * them to the main thread. onSignInResult then hands them to ActionRunnable together with this
 * model.
 */
package io.mimera.fenlenix.viewmodels

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import actionstore.SignInProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.mimera.exlib.action.EmailSignInAction
import io.mimera.exlib.action.ExAction
import io.mimera.exlib.action.GoogleSignInAction
import io.mimera.exlib.client.dto.ExEmailData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.SignInActivity
import auth.ExUserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.SignInScreen
import store.AppPreferenceInfo
import store.UserInfo
import app.zalritor.continuations.ZalriTor
import javax.inject.Inject
import app.appcheck.ActionRunnable
import app.viewmodel.jobs.SignInCoroutine
import app.viewmodel.jobs.SignInEmailCoroutine
import io.mimera.fenlenix.data.user.UserData

@HiltViewModel
class SignInViewModel @Inject constructor(
    @ApplicationContext val appContext: Context,
    appPreferenceInfo: AppPreferenceInfo,
    val userInfo: UserInfo,
    val exUserInfo: ExUserInfo,
    val googleSignIn: GoogleSignInAction,
    val emailSignIn: EmailSignInAction,
    val zalriTor: ZalriTor
) : ViewModel() {

    val eventState = MutableLiveData<Any?>()
    /**
     * The screen starts on Home.
     */
    val screenState = MutableStateFlow<SignInScreen>(SignInScreen.Home)
    /** The signed-in user, once the app's server has given it. */
    val errorState = MutableStateFlow<UserData?>(null)
    /**
     * Starts as Dismiss, so no loading indicator shows before a sign-in begins.
     */
    val loadingState = MutableStateFlow<LoadingState>(LoadingState.Dismiss)
    val messageState = MutableStateFlow<String?>(null)

    // Sign-in results are handled on the main thread.
    val resultListener: (ExAction.ExResult<Boolean>) -> Unit = {
        Handler(Looper.getMainLooper()).post { onSignInResult(it) }
    }

    /**
     * Email sign-in with null data does nothing, and any provider other than Google or Email also
     * does nothing, with no message shown.
     */
    fun startSignIn(context: SignInActivity, provider: SignInProvider, data: ExEmailData?) {
        when (provider) {
            SignInProvider.Google -> {
                viewModelScope.launch {
                    signInGoogle(context)
                }
            }

            SignInProvider.Email -> {
                if (data != null) {
                    viewModelScope.launch {
                        signInEmail(context, data)
                    }
                }
            }

            else -> {}
        }
    }

    fun setMessage(message: String?) {
        this.messageState.value = message
    }

    fun onSignInResult(result: ExAction.ExResult<Boolean>) {
        // Runs synchronously on the calling thread, which is the main thread when the result comes
        // through resultListener.
        ActionRunnable(3, result, this).run()
    }

    fun signInGoogle(context: Context) {
        // The job is built with this model and context and its body is run directly with Unit,
        // inside the coroutine that startSignIn launched.
        SignInCoroutine(this, context, null).invokeSuspend(Unit)
    }

    fun signInEmail(context: Context, emailData: ExEmailData) {
        SignInEmailCoroutine(this, context, emailData, null).invokeSuspend(Unit)
    }

    /** The message dialog was closed. */
    fun dismiss(message: String?) = setMessage(message)
}
