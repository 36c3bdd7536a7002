/*
 * Holds one process-wide State of UserChatProfileData that starts with an empty map; its reset
 * does nothing, so Store.destroy leaves this value in place.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.open.model.UserChatProfileData
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class UserChatProfileDataStore : Store() {

    val userChatProfile = State(UserChatProfileData(emptyMap()))

    override fun reset() = Unit

    companion object {
        @JvmStatic
        fun get(): UserChatProfileDataStore {
            return getInstance(UserChatProfileDataStore::class.java)
        }
    }
}
