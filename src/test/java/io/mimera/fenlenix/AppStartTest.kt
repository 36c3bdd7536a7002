/*
 * Checks that FenleNixApplication's component hands out the same idInfo and dataRepository
 * instances the application holds, and that a second onCreate keeps the stored uid.
 */
package io.mimera.fenlenix

import actionstore.ExLibConfig
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun theApplicationInjectsItselfAndKeepsItsUidOnTheNextStart() {
        val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
        val uid = app.idInfo.data.value!!.id
        assertSame(app.component.idInfoStore.get(), app.idInfo)
        assertSame(app.component.fenleNixRepository.get(), app.dataRepository)

        // The flag is reset so that the second onCreate does not skip the library's setup.
        ExLibConfig.initialized = false
        app.onCreate()
        assertEquals(uid, app.idInfo.data.value!!.id)
    }
}
