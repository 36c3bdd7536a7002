/*
 * Hosts sign-in with a Home screen for choosing a provider and an Email screen for credentials,
 * switched through the view model's screen state. The Compose tree collects the view model's
 * screen, loading, message and error flows and redraws its overlays from them. The handler
 * properties below are what the content calls to start sign-in, change screens or open support
 * chat.
 */
package io.mimera.fenlenix.ui.compose

import actionstore.SignInProvider
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import app.dialog.LottieMessage
import app.dialog.PropertiesDialog
import androidx.compose.ui.res.stringResource
import io.mimera.fenlenix.R
import model.DialogState
import app.subscription.BaseActivity as BaseSignInActivity
import com.dordavel.channel.plugin.android.ChannelIO
import io.mimera.exlib.client.dto.ExEmailData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.SignInViewModel
import fenlenix.theme.FenlenixTheme
import navigation.SignInScreen

/**
 * ===========================================================================
 * SignInActivity — Compose + 이메일 서브화면
 * ===========================================================================
 */
class SignInActivity : BaseSignInActivity() {

    internal val viewModel by viewModels<SignInViewModel>()

    /**
     * Back on the Email screen returns to Home instead of leaving; on any other screen it closes
     * every activity in this task.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.screenState.value == SignInScreen.Email) {
                viewModel.screenState.value = SignInScreen.Home
            } else {
                finishAffinity()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(backCallback)
        enableEdgeToEdge()
        setContent {
            FenlenixTheme {
                val screenState = viewModel.screenState.collectAsState()
                val loadingState = viewModel.loadingState.collectAsState()
                val messageState = viewModel.messageState.collectAsState()
                val errorState = viewModel.errorState.collectAsState()

                // Keyed on the error value, so the effect restarts each time a different error
                // arrives.
                LaunchedEffect(errorState.value, block = SignInErrorEffect(errorState, this))

                Surface(modifier = Modifier.fillMaxSize()) {
                    // SignInContentLambda returns a function, which is called here at once.
                    SignInContentLambda(activity = this, state = screenState)()
                }
                // The loading animation covers the content only while the loading state is Show.
                if (loadingState.value == LoadingState.Show) {
                    LottieMessage()
                }
                // A non-null message shows a one-button dialog, and its dismissal goes through
                // SignInDismissAction.
                if (messageState.value != null) {
                    PropertiesDialog(DialogState(message = messageState.value!!, primaryButtonText = stringResource(R.string.ok)), SignInDismissAction(activity = this), null)
                }
            }
        }
    }

    /**
     * Google starts sign-in at once, while Email first shows the credential form; other providers
     * are ignored.
     */
    internal val providerChoiceHandler: (SignInProvider) -> Unit = { provider ->
        when (provider) {
            SignInProvider.Google -> viewModel.startSignIn(context = this, provider = provider, data = null)
            SignInProvider.Email -> viewModel.screenState.value = SignInScreen.Email
            else -> {}
        }
    }

    /**
     * Called from the Email screen form; the credentials reach the view model wrapped as
     * ExEmailData.
     */
    internal val emailSignInHandler: (String, String) -> Unit = { email, password ->
        viewModel.startSignIn(context = this, provider = SignInProvider.Email, data = ExEmailData(email, password))
    }

    /**
     * Opens the ChannelIO chat window from this activity.
     */
    internal val openMessenger: () -> Unit = { ChannelIO.showMessenger(this) }
}
