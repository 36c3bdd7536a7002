package errors

/** An action failed; the message says why. */
open class ActionException(message: String?, cause: Throwable?) : Exception(message, cause)

/** The user backed out of a provider's sign-in. */
class SignInCanceledException(message: String?, cause: Throwable?) : Exception(message, cause)
