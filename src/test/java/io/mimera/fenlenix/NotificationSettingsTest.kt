package io.mimera.fenlenix

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import app.dialog3.TimePickerDialog
import io.mimera.fenlenix.data.Time
import io.mimera.fenlenix.repository.network.dto.DailyPush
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
        app.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = app.openSettings()
        UiTree.settleUntil { UiTree.findView(activity.window.decorView, "Notifications") != null }
        UiTree.findView(activity.window.decorView, "Notifications")!!.performClick()
        UiTree.settleUntil { activity.findViewById<View>(R.id.daily_push_switch) != null }
        val switch = activity.findViewById<SwitchCompat>(R.id.daily_push_switch)
        val timeText = activity.findViewById<TextView>(R.id.daily_push_time_text)
        fun picker() = activity.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().firstOrNull()
        fun served() = runBlocking { activity.viewModel.zalriTor.dailyPushFlow().first()!!.data as DailyPush }
        UiTree.settleUntil { activity.viewModel.userState.value.data != null }
        assertFalse(switch.isChecked)

        switch.performClick()
        UiTree.settleUntil { picker() != null }
        picker()!!.apply { listener!!.onTimeSet(7, 30); dismiss() }
        UiTree.settleUntil { timeText.text.toString() == "07:30" && switch.isEnabled }
        assertEquals(DailyPush(Time(7, 30), true), served())
        assertEquals("07:30", timeText.text.toString())
        assertTrue(switch.isChecked && switch.isEnabled)

        switch.performClick()
        UiTree.settleUntil { served().isActive == false && !switch.isChecked }
        assertNull(served().time)
        assertFalse(switch.isChecked)
    }

    @Test
    fun cancellingTheTimePickerLeavesTheDailySwitchOff() {
        app.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = app.openSettings()
        UiTree.settleUntil { UiTree.findView(activity.window.decorView, "Notifications") != null }
        UiTree.findView(activity.window.decorView, "Notifications")!!.performClick()
        UiTree.settleUntil { activity.findViewById<View>(R.id.daily_push_switch) != null }
        val switch = activity.findViewById<SwitchCompat>(R.id.daily_push_switch)
        fun picker() = activity.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().firstOrNull()
        UiTree.settleUntil { activity.viewModel.userState.value.data != null }

        switch.performClick()
        UiTree.settleUntil { picker() != null }
        picker()!!.binding!!.timeCancel.performClick()
        UiTree.settle()
        assertNull(activity.viewModel.dailyPush)
        assertFalse(switch.isChecked)
        assertTrue(switch.isEnabled)
    }
}
