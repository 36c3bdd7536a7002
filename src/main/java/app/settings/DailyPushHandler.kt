/*
 * Applies the result of a daily push request to the notification settings screen owned by the
 * given fragment. On Success or Failure it resets the view model's userState to an idle value and
 * re-enables the push switch. On Success it also syncs the switch with viewModel.dailyPush, then
 * either shows the reminder time in a 12-hour form or hides the time row. Any other result kind is
 * ignored.
 */
package app.settings

import android.view.View
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.dto.DailyPush
import java.util.Locale

class DailyPushHandler(private val fragment: NotificationSettingsFragment): (ApiResult<DailyPush?>) -> Unit {

    override fun invoke(result: ApiResult<DailyPush?>) {
        when (result) {
            is ApiResult.Success -> {
                // Success and Failure both reset userState and re-enable the switch, so any result
                // that ends the request leaves the switch usable again.
                fragment.viewModel.userState.value = ApiResult.Idle(null, null, null)

                fragment.binding!!.pushSwitch.isEnabled = true

                // The switch's checked state comes from viewModel.dailyPush, while the time shown
                // comes from result.data. When isActive is null, only the enable step above runs.
                if (fragment.viewModel.dailyPush?.isActive != null) {
                    fragment.binding!!.pushSwitch.isChecked = fragment.viewModel.dailyPush!!.isActive!!
                    if (fragment.viewModel.dailyPush?.isActive!!) {
                        // When active, result.data and its time must be non-null here. Example:
                        // hour 0 gives 12 with value_1, hour 12 gives 12 with value_2, and hour 13
                        // gives 1 with value_2.
                        var hour = result.data!!.time!!.hour
                        val minute = result.data.time!!.minute
                        val apm: String
                        // 12-hour display: midnight and noon are shown as 12
                        if (hour >= 12) {
                            apm = fragment.getString(R.string.notification_apm_value_2)
                            hour -= 12
                            if (hour == 0) {
                                hour = 12
                            }
                        }
                        else {
                            apm = fragment.getString(R.string.notification_apm_value_1)
                            if (hour == 0) {
                                hour = 12
                            }
                        }
                        fragment.binding!!.timeText.text = String.format(Locale.getDefault(), fragment.getString(R.string.locale_notification_time_field), apm, hour, minute)
                        // Only a hidden row is made visible. An already visible row is left
                        // untouched.
                        if (fragment.binding!!.timeRow.visibility == View.GONE) {
                            fragment.binding!!.timeRow.visibility = View.VISIBLE
                        }
                    }
                    else {
                        fragment.binding!!.timeText.text = fragment.getString(R.string.locale_off)
                        fragment.binding!!.timeRow.visibility = View.GONE
                    }
                }
            }
            is ApiResult.Failure -> {
                fragment.viewModel.userState.value = ApiResult.Idle(null, null, null)
                fragment.binding!!.pushSwitch.isEnabled = true
            }
            else -> {}
        }
    }
}
