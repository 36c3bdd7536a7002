/*
 * Saves a mood and a voice diary for today directly through the repository, then finds that day in
 * Main's History calendar and opens DailyEmotionActivity. There the test checks the mood name and
 * the diary text, and that the recording plays. A TemporaryFolder stands in for app storage
 * through the fenlenix.storage.dir system property; it is seeded with a copy of stubs/storage plus
 * one sound file under the recording's name. Compose nodes are reached through semantics: a scroll
 * action brings the day's records into view, and the play button, which has no text, is found as
 * the first clickable node after the "Voice diary" label.
 */
package io.mimera.fenlenix

import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.data.Diary
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.dto.request.ReqSetEmotion
import io.mimera.fenlenix.repository.network.dto.response.ResDailyWorkId
import io.mimera.fenlenix.ui.compose.DailyEmotionActivity
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.viewmodels.HistoryViewModel
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** A recorded day in Main's History tab, against the backend stand-in and a storage folder holding its voice diary. */
@RunWith(RobolectricTestRunner::class)
class DailyEmotionTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()
    @get:Rule
    val storage = TemporaryFolder()

    @Test
    fun aRecordedDayShowsItsMoodByTheMoodChecksNameAndPlaysItsVoiceDiary() {
        // The folder is filled before the property points the app at it.
        File("stubs/storage").copyRecursively(storage.root)
        // The target file name must equal the file name given in the Diary passed to setEmotion,
        // "today_voice.mp4".
        File("stubs/storage/bgm/bgm_1.mp3").copyTo(File(storage.root, "recordings/today_voice.mp4"))
        System.setProperty("fenlenix.storage.dir", storage.root.path)
        // what the device's decoder tells the player of a sound file
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        app.signInWithTodaysMood()
        val repo = app.component.fenleNixRepository.get()
        runBlocking {
            // first() takes the first emission, and the cast fails the test if that emission is
            // not a Success holding a ResDailyWorkId.
            val day = (repo.getDailyWorkId().first() as ApiResult.Success).data as ResDailyWorkId
            // level 4 is "Good" in the mood check
            repo.execute { repo.mgApi.setEmotion(ReqSetEmotion(day.dailyWorkId, "today", 4, null, Diary("A calm day", "today_voice.mp4", "00:03"))) }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiTree.clickText(main, "History")
        // Waiting on emotionRecords keeps the day click from landing before the month's records
        // have loaded.
        UiTree.settleUntil { ViewModelProvider(main)[HistoryViewModel::class.java].emotionRecords.value != null }
        UiTree.clickText(main, LocalDate.now().dayOfMonth.toString())
        // the day's records are under the month: scrolled to, as by a finger
        UiTree.composeRoots(main).flatMap(::all).first { it.config.contains(SemanticsProperties.VerticalScrollAxisRange) }
            .config[SemanticsActions.ScrollToIndex].action!!.invoke(2)
        // The record is found by its mood label, and the click starts DailyEmotionActivity, whose
        // Intent the next line consumes.
        UiTree.clickText(main, "Calm")
        val activity = Robolectric.buildActivity(DailyEmotionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Voice diary") }
        assertTrue(UiTree.composeTexts(activity).containsAll(listOf("Calm", "Voice diary", "A calm day")))
        // the voice card's play button, a picture without text
        val nodes = UiTree.composeRoots(activity).flatMap(::all)
        // indexOfFirst returns -1 when the label is missing, and drop(-1) then throws, so a
        // missing "Voice diary" label fails here.
        nodes.drop(nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") == "Voice diary" })
            .first { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!.invoke()
        UiTree.settleUntil { activity.player.isPlaying() }
        assertTrue("the voice diary plays", activity.player.isPlaying())
    }

    /**
     * Flattens a semantics subtree depth-first, with each parent listed before its children, so
     * first() finds the outermost match.
     */
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
}
