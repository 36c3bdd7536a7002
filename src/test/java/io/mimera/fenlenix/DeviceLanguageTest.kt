/*
 * Checks that Main reloads its language pack when the device language changes. The default Locale
 * is switched to Korean and ACTION_LOCALE_CHANGED is broadcast, after which the pack's "language"
 * field must read "ko".
 */
package io.mimera.fenlenix

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.ui.compose.MainActivity
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A change of the device's language while Main is open, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceLanguageTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aNewDeviceLanguageReloadsTheHomesLanguagePackInIt() {
        app.signIn()
        app.userInfo.update(app.serverUser())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun language() = activity.mainViewModel.languagePackState.value?.info?.get("language")?.asString
        // Waiting for the first, English pack means a later "ko" can only come from the broadcast.
        UiTree.settleUntil { language() == "en" }
        val locale = Locale.getDefault()
        try {
            Locale.setDefault(Locale.KOREA)
            app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
            UiTree.settleUntil { language() == "ko" }
            assertEquals("ko", language())
        } finally {
            // The default Locale is JVM-wide, so it is restored in finally; otherwise Korean would
            // carry over into later tests in the same JVM.
            Locale.setDefault(locale)
        }
    }
}
