/*
 * Runs the sign-in screen, switching between a provider list and an email form according to the
 * view model's step. The composables get handler lambdas that either start sign-in through the
 * view model or change its step. The back callback returns from the email step to Home before
 * leaving the task.
 */
package io.mimera.fenlenix.ui

import analytics.Analytics
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import auth.SignInProvider
import base.SignInActivityBase
import com.dordavel.channel.plugin.android.ChannelIO
import io.mimera.exlib.client.dto.ExEmailData
import io.mimera.fenlenix.viewmodels.SignInViewModel
import signin.SignInStep
import fenlenix.theme.FenlenixTheme

class SignInActivity : SignInActivityBase() {
    private val viewModel: SignInViewModel by viewModels()

    /**
     * Providers other than ordinal 0 and Email match neither branch, so selecting them does
     * nothing.
     */
    private val providerHandler: (SignInProvider) -> Unit = {
        // Only the first declared provider signs in directly; email opens the email form
        if (it.ordinal == 0) {
            viewModel.signIn(this, it, null)
        } else if (it == SignInProvider.Email) {
            viewModel.step.value = SignInStep.Email
        }
    }
    /**
     * Sends the form's email and password as email-provider data, unlike the direct path above,
     * which passes null.
     */
    private val credentialHandler: (String, String) -> Unit = { email, password ->
        viewModel.signIn(this, SignInProvider.Email, ExEmailData(email, password))
    }
    private val messengerHandler: () -> Unit = {
        ChannelIO.showMessenger(this)
    }
    /**
     * Enabled from creation, so it handles every back press: the Email step goes back to Home, and
     * any other step closes this activity and those below it in the task.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.step.value == SignInStep.Email) {
                viewModel.step.value = SignInStep.Home
            } else {
                finishAffinity()
            }
        }
    }

    @Composable
    private fun ScreenContent() {
        val step: SignInStep = viewModel.step.collectAsStateWithLifecycle().value
        // Steps other than Home and Email render nothing, so the screen stays blank until the step
        // changes.
        when (step) {
            SignInStep.Home -> SignInHome(providerHandler, messengerHandler)

            SignInStep.Email -> SignInLogin(credentialHandler, messengerHandler)

            else -> Unit
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered without a lifecycle owner, so it stays in the dispatcher for the activity's
        // whole life.
        onBackPressedDispatcher.addCallback(backCallback)
        Analytics.log("LoginEnter")
        enableEdgeToEdge()
        setContent {
            FenlenixTheme {
                ScreenContent()
            }
        }
    }
}
