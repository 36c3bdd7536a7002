package io.mimera.fenlenix.viewmodels

import app.viewmodel.jobs.SignInFirebaseCoroutine
import kotlinx.coroutines.CoroutineScope

/** After a successful sign-in: the Firebase custom token, then the user's profile. */
class SignInViewModelBlock(private val viewModel: SignInViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = SignInFirebaseCoroutine(viewModel)
}
