package auth

import actionstore.SignInProvider
import android.content.Context
import io.mimera.exlib.client.dto.ExSignInData
import io.mimera.exlib.client.dto.ExTokenData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remote.api.SignInApi
import remote.api.VersionService

/**
 * The account session the sign-in actions open: the server's tokens (ExTokenStore) and the
 * provider they came from (ExSignInStore); the signed-in user (ExUserInfo) is loaded by the screens.
 */
class ExAuth(
    val context: Context,
    val authClient: SignInApi,
    val apiClient: VersionService,
    val tokenStore: ExTokenStore,
    val userInfo: ExUserInfo,
    val signInStore: ExSignInStore
) {
    /**
     * Keeps the tokens a sign-in with provider returned. The stores are written on the main
     * thread, so the auth interceptor sends the new token with the next request.
     */
    suspend fun saveToken(provider: SignInProvider, token: ExTokenData) {
        withContext(Dispatchers.Main) {
            tokenStore.update(token)
            signInStore.update(ExSignInData(provider.ordinal, provider.name))
        }
    }

    /** Forgets the session: tokens, provider and user. */
    fun signOut() {
        tokenStore.clear()
        signInStore.clear()
        userInfo.clear()
    }
}
