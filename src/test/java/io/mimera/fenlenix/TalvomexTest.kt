/*
 * Records a self-talk take in TalvomexActivity and checks what Save and Delete do. recordATake
 * signs in, grants the microphone, loads the first talk from the repository and opens the activity
 * on its Record route. It then taps Record twice with the take's bytes written in between, taps
 * Done and waits for the play screen's save button. Save must end the screen with RESULT_OK, one
 * talk entry in the server's history and the uploaded file on disk. Delete must remove the local
 * take and return to an idle Record screen with nothing saved.
 */
package io.mimera.fenlenix

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.route.TalvomexRoute
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** Self-talk: a take recorded along with the music, then saved or discarded, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TalvomexTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    /**
     * Works on Views only, not Compose: it waits until a TextView with the text is enabled, taps
     * it, then lets the result run.
     */
    private fun click(activity: Activity, text: String) {
        UiTree.settleUntil { UiTree.findView(activity.window.decorView, text)?.isEnabled == true }
        UiTree.findView(activity.window.decorView, text)!!.performClick()
        UiTree.settle()
    }

    /** The first self-talk the server lists, opened as the Gardening tab opens it, a take recorded and Done: the play screen. */
    private fun recordATake(): TalvomexActivity {
        app.signIn()
        app.userInfo.update(app.serverUser())
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // the music and the take play as on a device (Robolectric's player knows no media of its own)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // The list's data is cast unchecked, and a null answer fails on !!.
        val talk = runBlocking { app.component.fenleNixRepository.get().loadTalkListFlow(0).first() }!!.data as List<*>
        val intent = Intent(app, TalvomexActivity::class.java)
            .putExtra("argStartScreen", TalvomexRoute.Record).putExtra("argContent", talk.first() as ContentData.Summary)
        val activity = Robolectric.buildActivity(TalvomexActivity::class.java, intent).setup().get()
        // This text on screen means the talk's content has loaded, so recording can start.
        UiTree.settleUntil { UiTree.viewTexts(activity.window.decorView).contains("Today I did what I could, and that is enough.") }
        // The first tap starts the take, and the second, after the bytes are written, stops it.
        click(activity, "Record")
        // Robolectric's MediaRecorder writes no file: the take's bytes stand where the recorder writes
        File(activity.viewModel.mgStorage.contextHolder.tempAudioPath()).writeBytes(ByteArray(64) { it.toByte() })
        click(activity, "Record")
        click(activity, "Done")
        UiTree.settleUntil { activity.findViewById<View>(R.id.saveButton) != null }
        return activity
    }

    @Test
    fun saveUploadsTheTakeAndAddsTheTalkToTheGarden() {
        val activity = recordATake()
        click(activity, "Save")
        UiTree.settleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = app.serverHistory("talk").single() as HistoryData.Talvomex
        assertEquals("I am doing my best", saved.title)
        // The saved name resolves against this recordings folder under the working directory. The
        // file is deleted afterwards so later runs start without it.
        val uploaded = File("stubs/storage/recordings", saved.recordedUrl)
        assertTrue(uploaded.isFile)
        uploaded.delete()
    }

    @Test
    fun deleteDiscardsTheTakeAndGoesBackToRecording() {
        val activity = recordATake()
        // The view model's tagState holds the take's local path.
        val take = File(activity.viewModel.tagState.value!!)
        activity.findViewById<View>(R.id.deleteButton).performClick()
        // Both must hold: the record step is back and its progress drawer is gone.
        UiTree.settleUntil { UiTree.findView(activity.window.decorView, "Record") != null && activity.progressDrawer == null }
        assertFalse(take.exists())
        assertNull(activity.progressDrawer)
        assertFalse(UiTree.findView(activity.window.decorView, "Done")!!.isEnabled)
        assertTrue(app.serverHistory("talk").isEmpty())
    }
}
