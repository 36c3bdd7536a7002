package auth

import actionstore.SignInProvider
import android.content.Context
import io.mimera.exlib.client.dto.ExSignInData
import io.mimera.exlib.client.dto.ExTokenData
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remote.api.SignInApi
import remote.api.UserApi
import timber.log.Timber

/**
 * The account session the sign-in actions open: the server's tokens (ExTokenStore), the provider
 * they came from (ExSignInStore) and the signed-in user (ExUserInfo).
 */
class ExAuth(
    val context: Context,
    val authClient: SignInApi,
    val apiClient: UserApi,
    val tokenStore: ExTokenStore,
    val userInfo: ExUserInfo,
    val signInStore: ExSignInStore
) {
    /**
     * Keeps the tokens a sign-in with provider returned, then loads the user they belong to. The
     * stores are written on the main thread first, so the auth interceptor already sends the new
     * token when "me" is asked for.
     */
    suspend fun saveToken(provider: SignInProvider, token: ExTokenData) {
        withContext(Dispatchers.Main) {
            tokenStore.update(token)
            signInStore.update(ExSignInData(provider.ordinal, provider.name))
        }
        try {
            apiClient.getMe().body()?.data?.let { userInfo.postUpdate(it) }
        } catch (e: IOException) {
            Timber.w(e, "ExAuth, me not loaded")
        }
    }

    /** Forgets the session: tokens, provider and user. */
    fun signOut() {
        tokenStore.clear()
        signInStore.clear()
        userInfo.clear()
    }
}
