/*
 * Exercises the daily reminder switch on the legacy settings screen. Turning the switch on opens a
 * TimePickerDialog, and the picked time is saved to the server and shown. Turning it off clears
 * the time, and cancelling the picker leaves the switch off. openNotifications signs in, grants
 * POST_NOTIFICATIONS, opens the Notifications page and waits until the view model holds user data.
 * Server state is read back through viewModel.zalriTor.dailyPushFlow.
 */
package io.mimera.fenlenix

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import app.dialog3.TimePickerDialog
import io.mimera.fenlenix.data.Time
import io.mimera.fenlenix.repository.network.dto.DailyPush
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings › Notifications: the daily reminder, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()

    @Test
    fun dailyReminderTurnsOnAtThePickedTimeAndOff() {
        val activity = openNotifications()
        val switch = activity.findViewById<SwitchCompat>(R.id.daily_push_switch)
        val timeText = activity.findViewById<TextView>(R.id.daily_push_time_text)
        // A local function so that each call queries the fragment manager again; the dialog
        // appears only after the click has been processed.
        fun picker() = activity.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().firstOrNull()
        // Both !! and the cast fail when the flow's first value carries no DailyPush.
        fun served() = runBlocking { activity.viewModel.zalriTor.dailyPushFlow().first()!!.data as DailyPush }
        assertFalse(switch.isChecked)

        switch.performClick()
        UiTree.settleUntil { picker() != null }
        // Calls the dialog's listener directly with 7:30 instead of driving its clock widget, then
        // dismisses the dialog itself.
        picker()!!.apply { listener!!.onTimeSet(7, 30); dismiss() }
        // Also waits for the switch to be enabled again, so the assertions below run against the
        // finished state.
        UiTree.settleUntil { timeText.text.toString() == "07:30" && switch.isEnabled }
        assertEquals(DailyPush(Time(7, 30), true), served())
        assertEquals("07:30", timeText.text.toString())
        assertTrue(switch.isChecked && switch.isEnabled)

        switch.performClick()
        // After switching off, the server must report the reminder inactive, and the next line
        // requires its time to be cleared as well.
        UiTree.settleUntil { served().isActive == false && !switch.isChecked }
        assertNull(served().time)
        assertFalse(switch.isChecked)
    }

    @Test
    fun cancellingTheTimePickerLeavesTheDailySwitchOff() {
        val activity = openNotifications()
        val switch = activity.findViewById<SwitchCompat>(R.id.daily_push_switch)
        fun picker() = activity.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().firstOrNull()

        switch.performClick()
        UiTree.settleUntil { picker() != null }
        // Presses the dialog's own cancel button through its binding, so no time reaches the
        // listener.
        picker()!!.binding!!.timeCancel.performClick()
        UiTree.settle()
        // A null dailyPush in the view model shows that cancelling stored nothing.
        assertNull(activity.viewModel.dailyPush)
        assertFalse(switch.isChecked)
        assertTrue(switch.isEnabled)
    }

    /** Signed in with notifications allowed, on Settings › Notifications once the user has loaded. */
    private fun openNotifications(): SettingsActivity {
        app.signIn()
        // Grants POST_NOTIFICATIONS so the page runs as it does for a user who allowed
        // notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = app.openSettings()
        UiTree.settleUntil { UiTree.findView(activity.window.decorView, "Notifications") != null }
        UiTree.findView(activity.window.decorView, "Notifications")!!.performClick()
        UiTree.settleUntil { activity.findViewById<View>(R.id.daily_push_switch) != null }
        // Waits for user data, on top of the page's views, before handing the activity to a test.
        UiTree.settleUntil { activity.viewModel.userState.value.data != null }
        return activity
    }
}
