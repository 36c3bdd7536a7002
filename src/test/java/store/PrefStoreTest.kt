/*
 * Checks that IdInfoStore instances built with the same key share one stored record: a new store
 * starts with null, a value written by one store is read by the next, and remove clears it.
 */
package store

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.data.IdData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aRecordWrittenByOneStoreIsReadByTheNextAndRemovedForBoth() {
        assertNull(IdInfoStore(context, IdData::class.java, "restoredId").data.value)
        IdInfoStore(context, IdData::class.java, "restoredId").update(IdData("uid-1"))

        val again = IdInfoStore(context, IdData::class.java, "restoredId")
        assertEquals("uid-1", again.data.value?.id)

        again.remove()
        assertNull(again.data.value)
        // A store made after remove also reads null, so the record is gone from storage, not only
        // from the remover's in-memory value.
        assertNull(IdInfoStore(context, IdData::class.java, "restoredId").data.value)
    }
}
