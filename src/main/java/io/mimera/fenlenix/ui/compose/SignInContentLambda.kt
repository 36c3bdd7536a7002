/*
 * Builds the sign-in screen as a full-size gradient box whose content depends on the current
 * sign-in step. Reading state.value inside invoke makes the box recompose when the activity
 * changes the step. Each step's callbacks come from the activity.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import app.signin.SignInContent
import app.signin.SignInScreen
import io.mimera.fenlenix.data.Constants
import navigation.SignInScreen as SignInSteps

class SignInContentLambda(private val activity : SignInActivity, private val state : State<SignInSteps>) {

    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.linearGradient(Constants.fifthPalette)),
            contentAlignment = Alignment.TopStart) {
            // Home shows the provider choice, Email the e-mail form.
            when(state.value) {
                // The provider choice handler and the messenger action are passed through
                // unchanged from the activity.
                SignInSteps.Home ->  SignInContent(
                    activity.providerChoiceHandler,
                    activity.openMessenger)
                SignInSteps.Email -> SignInScreen(onEmailSignIn =  activity.emailSignInHandler)
            }
        }
    }
}
