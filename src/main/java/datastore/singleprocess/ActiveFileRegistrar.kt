/*
 * Supplies the data store's file while making sure no two stores use it at the same time. It asks
 * the store for the file, then records the file's absolute path in a process-wide set that all
 * stores share, under a shared lock.
 */
package datastore.singleprocess

import java.io.File

internal class ActiveFileRegistrar(
    private val store: SingleProcessDataStore<Any?>
) : () -> File {

    override fun invoke(): File {
        val file = store.produceFile()
        val absolutePath = file.absolutePath

        synchronized(SingleProcessDataStore.activeFilesLock) {
            val activeFiles = SingleProcessDataStore.activeFiles

            // A path already in the set means another store has claimed it, so this call throws
            // and leaves the set unchanged.
            if (activeFiles.contains(absolutePath)) {
                throw IllegalStateException(
                    "There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
                )
            }

            activeFiles.add(absolutePath)
        }

        return file
    }
}
