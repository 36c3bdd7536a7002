package exception

/** The sign-in could not go ahead as asked (e.g. the user cancelled the provider's login). */
class ExBadRequestException(message: String?, cause: Throwable?) : Exception(message, cause)
