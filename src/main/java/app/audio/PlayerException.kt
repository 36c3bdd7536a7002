package app.audio

/** A player call that failed; the cause is MediaPlayer's. */
class PlayerException(message: String, cause: Throwable) : Exception(message, cause)
