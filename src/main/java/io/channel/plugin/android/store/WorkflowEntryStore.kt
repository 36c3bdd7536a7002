/*
 * Holds one nullable WorkflowEntry State in a registry-managed store; with no change callback,
 * every set replaces the value, and reset restores null.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.WorkflowEntry
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class WorkflowEntryStore : Store() {

    val workflowEntry = State<WorkflowEntry?>(null)

    override fun reset() {
        workflowEntry.reset()
    }

    companion object {
        @JvmStatic
        fun get(): WorkflowEntryStore {
            return getInstance(WorkflowEntryStore::class.java)
        }
    }
}
