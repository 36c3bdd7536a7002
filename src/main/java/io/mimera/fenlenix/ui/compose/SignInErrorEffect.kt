package io.mimera.fenlenix.ui.compose

import android.content.Intent
import androidx.compose.runtime.State
import io.mimera.fenlenix.data.user.UserData
import kotlinx.coroutines.CoroutineScope

/**
 * Once sign-in has given the user, moves on as the splash does: no nickname yet → the profile,
 * onboarding finished → home, else → onboarding.
 */
class SignInErrorEffect(private val state: State<UserData?>, private val activity: SignInActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val user = state.value ?: return
        val next = when {
            user.nickname.isEmpty() -> UserInfoActivity::class.java
            user.isFinishedOnboarding -> MainActivity::class.java
            else -> OnboardingActivity::class.java
        }
        activity.startActivity(Intent(activity, next))
        activity.finish()
    }
}
