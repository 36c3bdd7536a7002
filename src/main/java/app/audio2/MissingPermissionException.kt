package app.audio2

/** Recording was asked for without the RECORD_AUDIO permission. */
class MissingPermissionException : Exception("RECORD_AUDIO permission is not granted")
