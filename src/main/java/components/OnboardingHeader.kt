package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.textfield.AnimatedIconPair

/** The top of the onboarding screen: the drifting icons the sign-in screen shows too. */
@Composable
fun OnboardingHeader(modifier: Modifier) {
    Box(modifier) {
        AnimatedIconPair(Modifier.fillMaxSize())
    }
}
