/*
 * Holds two Retrofit UserApi clients built from the OAuth and token API factories, shared through
 * lazyInstance.
 */
package app.user

import app.manager.ManagerHolder
import net.brimeza.ApiFactory

class UserRepository {

    val apiWithOAuth =
        ApiFactory.apiWithOAuth.value.create(UserApi::class.java)
    val apiWithToken =
        ApiFactory.apiWithToken.value.create(UserApi::class.java)


    init {
        // Reading the value forces the lazy ManagerHolder instance to initialize.
        ManagerHolder.instance.value
    }

    companion object {
        val lazyInstance =
            lazy { UserRepository() }
    }
}
