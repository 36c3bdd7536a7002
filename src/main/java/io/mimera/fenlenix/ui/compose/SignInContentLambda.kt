package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import app.signin.SignInScreen
import io.mimera.fenlenix.data.Constants
import screens.SignInSteps

/**
 * Sign-in content. Reading state.value makes this recompose whenever the step changes.
 */
class SignInContentLambda(private val activity : SignInActivity, private val state : MutableState<SignInSteps>) {

    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.linearGradient(Constants.fifthPalette)),
            contentAlignment = Alignment.TopStart) {
            // Steps other than ProviderChoice and WelcomeUserLoading show only the gradient
            // background.
            when(state.value) {
                SignInSteps.ProviderChoice ->  SignInScreen.SignInContent(
                    activity.providerChoiceHandler,
                    activity.openMessenger)
                SignInSteps.WelcomeUserLoading -> SignInScreen(emailSignInHandler =  activity.emailSignInHandler)
                else -> {}
            }
        }
    }
}
