/*
 * Dispatches each callback to its target according to the constructor arguments. As a download
 * listener it attaches a model and rule file to a task and runs the task's ready hook. As a store
 * listener it checks whether any event row exists for a context. As an Action1 it forwards to a
 * binder chosen by kind.
 */
package app.callbacks

import download.Downloader
import storage.EventStore
import transport.ContextKey

import android.database.sqlite.SQLiteDatabase

import com.dordavel.channel.plugin.android.store.binder.Binder2
import com.dordavel.channel.plugin.android.store.binder.Binder6
import com.dordavel.rx.functions.Action1
import com.dordavel.rx.functions.Action2
import com.dordavel.rx.functions.Action6

import java.io.File

class DbEventCallback(
    val kind: Int,
    val target: Any,
    val context: Any,
) : Downloader.DownloadListener, EventStore.Listener, Action1<Any?> {

    override fun loadRules(file: File) {
        val task = target as ModelManager.Task
        val model = context as WeightModel
        task.model = model
        task.ruleFile = file
        // onReady runs only after model and ruleFile are set, so the hook sees both.
        task.onReady?.let { it.run() }
    }

    override fun apply(p0: Any?): Any? {
        val self = target as EventStore
        val key = context as ContextKey
        val db = p0 as SQLiteDatabase
        // When no context id matches the key, the result is false and no query runs.
        val id = EventStore.findContextId(db, key) ?: return false
        return self.database()
            .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", arrayOf(id.toString()))
            .use { it.moveToNext() }
    }

    override fun call(p0: Any?) {
        when (kind) {
            // Only kind 2 reaches Binder2; every other kind goes to Binder6.
            2 -> Binder2.a(target as Binder2, context as Action2<*, *>, p0)
            else -> Binder6.d(target as Binder6, context as Action6<*, *, *, *, *, *>, p0)
        }
    }
}
