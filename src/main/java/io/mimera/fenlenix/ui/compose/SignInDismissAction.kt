/*
 * Dismisses the sign-in view model, passing null, when invoked.
 */
package io.mimera.fenlenix.ui.compose

class SignInDismissAction(private val activity : SignInActivity) : Function0<Unit> {

    override fun invoke() {
        activity.viewModel.dismiss(null)
    }
}
