/*
 * Keeps the current User in a State with a version check, obtained through the shared Store
 * registry; reset puts it back to null.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.rest.User
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class UserStore : Store() {

    /**
     * A new user is taken when either version is null or the version rises: 3 then 5 is stored,
     * while 5 then 3 or 5 then 5 is dropped.
     */
    val user = State<User?>(null) { oldbie, newbie ->
        oldbie?.version == null || newbie?.version == null || oldbie.version < newbie.version
    }

    override fun reset() {
        user.reset()
    }

    companion object {
        @JvmStatic
        fun get(): UserStore {
            return getInstance(UserStore::class.java)
        }
    }
}
