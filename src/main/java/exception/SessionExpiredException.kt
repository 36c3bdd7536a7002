package exception

import io.mimera.fenlenix.repository.network.RequestException
import io.mimera.fenlenix.repository.network.ResponseException

/** The refresh token has expired, or no token is stored: the user must sign in again. */
class SessionExpiredException : ResponseException("Session expired")

/** No token is stored to send with a request that needs one. */
class SyncRefreshException(message: String, cause: Throwable?) : RequestException(message, cause)

/** The stored access token is not a readable JWT. */
class InvalidTokenException(token: String, cause: Throwable?) : RequestException("Invalid token", cause)
