package auth

import android.content.Context
import io.mimera.exlib.client.dto.ExSignInData
import io.mimera.exlib.client.dto.ExTokenData
import io.mimera.exlib.client.dto.ExUserData
import store.PrefStore

/** The account server's tokens; the auth interceptor reads and refreshes them. */
class ExTokenStore(context: Context, clazz: Class<ExTokenData>, key: String) : PrefStore<ExTokenData>(context, clazz, key) {
    val tokenData get() = data
    val tokenState get() = data

    /** Saves new tokens from any thread (the interceptor runs on OkHttp's). */
    fun save(token: ExTokenData) = postUpdate(token)
}

class ExUserInfo(context: Context, clazz: Class<ExUserData>, key: String) : PrefStore<ExUserData>(context, clazz, key)

class ExSignInStore(context: Context, clazz: Class<ExSignInData>, key: String) : PrefStore<ExSignInData>(context, clazz, key)
