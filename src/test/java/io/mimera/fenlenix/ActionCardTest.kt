/*
 * Drives one free action card from Main's Gardening tab through ActionActivity to
 * SaveActionActivity under Robolectric, while BackendRule serves the app's requests on port 8089.
 * Robolectric only records the activities the app starts, so each next screen is built by hand
 * from the Intent the previous one recorded through shadowOf. Asynchronous work, such as image
 * loading and server replies, is waited for with UiTree.settleUntil before each assertion. The
 * card is bookmarked, flipped, filled with text and submitted, and then the save screen is checked
 * for that text and asked to save.
 */
package io.mimera.fenlenix

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.ui.legacy.program.ActionActivity
import io.mimera.fenlenix.ui.legacy.program.SaveActionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Action cards from Main's Gardening tab, against the backend stand-in and the storage stand-in. */
@RunWith(RobolectricTestRunner::class)
class ActionCardTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aFreeCardOpensFlipsTakesTextIsSavedAndSavedAsAnImage() {
        app.signInWithTodaysMood()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        UiTree.clickText(main, "Gardening")
        UiTree.clickText(main, "Actions")
        UiTree.clickText(main, "Take a short walk")
        // nextStartedActivity consumes the Intent that Main recorded for the card click, so
        // ActionActivity receives whatever extras that click put on it.
        val activity = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The list is filled only after a load, so childCount is 0 right after setup; the
        // null-safe call also covers the case where the view is not found yet.
        UiTree.settleUntil { activity.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0 > 0 }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // a changed card is bound again, maybe to another view
        fun card() = list.findViewHolderForAdapterPosition(0)!!.itemView
        // its picture comes from storage through Glide
        UiTree.settleUntil { card().findViewById<android.widget.ImageView>(R.id.actionCardThumbnailSmall).drawable != null }
        assertNotNull(card().findViewById<android.widget.ImageView>(R.id.actionCardThumbnailSmall).drawable)
        card().findViewById<View>(R.id.actionCardButton).performClick()
        // The selected flag is set only after the bookmark request is handled, so the test waits
        // for it before asserting.
        UiTree.settleUntil { card().findViewById<View>(R.id.actionCardButton).isSelected }
        assertTrue("bookmarked", card().findViewById<View>(R.id.actionCardButton).isSelected)
        // A click on the card body turns the card over, and the back side with the input must then
        // be visible.
        card().findViewById<View>(R.id.actionCardView).performClick()
        UiTree.settle()
        assertEquals(View.VISIBLE, card().findViewById<View>(R.id.actionCardBack).visibility)
        card().findViewById<EditText>(R.id.actionCardInput).setText("The trees had buds")
        card().findViewById<View>(R.id.actionCardSubmit).performClick()
        // peek leaves the recorded Intent in place, so the next line can still consume it with
        // nextStartedActivity.
        UiTree.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val save = Robolectric.buildActivity(SaveActionActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(UiTree.viewTexts(save.window.decorView).contains("The trees had buds"))
        // This is granted before the save click because saving as an image writes to external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        save.findViewById<View>(R.id.btnSave).performClick()
        // The test treats the activity finishing as the sign that the save completed.
        UiTree.settleUntil { save.isFinishing }
        assertTrue("saved as an image", save.isFinishing)
    }
}
