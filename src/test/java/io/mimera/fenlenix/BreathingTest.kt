/*
 * Walks a breathing programme from Main's Gardening tab through BreatheActivity and back to
 * History's Programs list, with BackendRule serving port 8089. Media is faked in two places.
 * ShadowMediaPlayer reports every sound as 3000 ms long, and ShadowMediaMetadataRetriever answers
 * the duration of one background track, so playback time advances only as the main looper is
 * idled. Paid content is checked first to route to SubscriptionActivity. A free item is then
 * opened, played, bookmarked and ended, and finally looked for in History.
 */
package io.mimera.fenlenix

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import breathe.BreathePlayFragment
import com.airbnb.lottie.LottieAnimationView
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.ui.compose.SubscriptionActivity
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/** A breathing programme from Main's Gardening tab, against the backend stand-in and the storage stand-in. */
@RunWith(RobolectricTestRunner::class)
class BreathingTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aFreeBreathingPlaysIsBookmarkedAndItsEndIsListedInPrograms() {
        // what the device's decoder tells the player of a sound file
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // The retriever answers only for this exact path under filesDir, so the path must match
        // the file the app looks up.
        ShadowMediaMetadataRetriever.addMetadata(File(app.filesDir, "bgm/bgm_breath_1.mp3").path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        app.signInWithTodaysMood()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiTree.clickText(main, "Gardening")
        UiTree.clickText(main, "Breathing")
        // the title under the tabs' labels
        val texts = UiTree.composeTexts(main)
        // The label that follows "Self-talk" in the flattened Compose texts is taken as the
        // screen's title, so a change in tab order or labels breaks this check.
        assertEquals("Breathing", texts[texts.indexOf("Self-talk") + 1])
        // paid content without a licence opens the purchase screen
        UiTree.clickText(main, "Box breathing")
        // Consuming this Intent matters: the next nextStartedActivity call must return the Intent
        // for "Calm breathing", not this one.
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        UiTree.clickText(main, "Calm breathing")
        val started = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(BreatheActivity::class.java, started).setup().get()
        val play = activity.findViewById<View>(R.id.playButton)
        UiTree.settleUntil { play.isSelected }
        val fragment = activity.supportFragmentManager.fragments.first() as BreathePlayFragment
        // The play button's selected state and the fragment's bgmPlayer must both report playing.
        assertTrue("the music plays", play.isSelected && fragment.bgmPlayer.isPlaying())
        // the seek bar and the time follow the playback, a second a tick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Two seconds of idle time run two one-second ticks, so progress counts seconds and reads
        // 2, and the label formats those 2 seconds as 00:02.
        assertEquals(2, activity.findViewById<SeekBar>(R.id.seekBar).progress)
        assertEquals("00:02", activity.findViewById<TextView>(R.id.timeLabel).text.toString())
        // Lottie reads the animation on its own thread
        UiTree.settleUntil { activity.findViewById<LottieAnimationView>(R.id.animationView).composition != null }
        assertNotNull("the animation plays", activity.findViewById<LottieAnimationView>(R.id.animationView).composition)
        activity.findViewById<View>(R.id.bookmarkButton).performClick()
        // The bookmarked state shows on the R.id.icon view, not on bookmarkButton itself.
        UiTree.settleUntil { activity.findViewById<View>(R.id.icon).isSelected }
        assertTrue("bookmarked", activity.findViewById<View>(R.id.icon).isSelected)
        fragment.requireView().findViewById<View>(R.id.button).performClick()
        // The fragment's button ends the programme, and waiting for sourceFlow to hold
        // ApiResult.Success makes sure the server's answer has arrived before the test leaves the
        // screen.
        UiTree.settleUntil { activity.viewModel.sourceFlow.value is ApiResult.Success<*> }
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // the programmes done, in History
        UiTree.clickText(main, "History")
        UiTree.clickText(main, "Programs")
        UiTree.settleUntil { UiTree.composeTexts(main).contains("Calm breathing") }
        assertTrue(UiTree.composeTexts(main).contains("Calm breathing"))
    }
}
