package navigation

/** The pages of the sign-in screen. */
enum class SignInScreen {
    Home, Email
}
