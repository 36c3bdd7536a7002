/*
 * Holds the current ChannelOperation in a State owned by a store singleton; get() casts what
 * getInstance returns for this class, and reset() clears that state.
 */
package com.dordavel.channel.plugin.android.store

import com.dordavel.channel.plugin.android.store.base.Store
import com.dordavel.channel.plugin.android.store.state.State
import io.channel.plugin.android.model.api.ChannelOperation

class ChannelOperationStore : Store() {
    val channelOperationState = State<ChannelOperation>()

    override fun reset() {
        channelOperationState.reset()
    }

    companion object {
        @JvmStatic
        fun get(): ChannelOperationStore = getInstance(ChannelOperationStore::class.java) as ChannelOperationStore
    }
}
