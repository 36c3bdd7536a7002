/*
 * Answers a yes/no result by showing a two-button dialog whose message embeds the current local
 * date and time. A null result does nothing. True attaches a DateTimeConfirmListener holding the
 * fragment, and false attaches a DismissListener. Both branches use the same title resource and
 * pass the hosting activity's support fragment manager to the dialog.
 */
package app.settings

import app.dialog3.TwoButtonDialogFragment
import java.util.Calendar
import java.util.Locale

class DateTimeDialogCallback(
    private val fragment: NotificationSettingsFragment
) : (Boolean?) -> Unit {

    override fun invoke(confirmed: Boolean?) {
        if (confirmed == null) return
        val isQuestion = confirmed

        val calendar = java.util.Calendar.getInstance()
        val locale = Locale.getDefault()
        // Calendar months are zero-based, hence the +1. With %02d padding, month index 2, day 5,
        // hour 9 and minute 7 give the tail -03-05 09:07.
        val formatted = String.format(
            locale,
            "%d-%02d-%02d %02d:%02d",
            calendar.get(java.util.Calendar.YEAR),
            calendar.get(java.util.Calendar.MONTH) + 1,
            calendar.get(java.util.Calendar.DATE),
            calendar.get(java.util.Calendar.HOUR_OF_DAY),
            calendar.get(java.util.Calendar.MINUTE)
        )

        val fragment = this.fragment
        if (isQuestion) {
            // The localized template receives the formatted timestamp as its only argument.
            val text = String.format(Locale.getDefault(), fragment.getString(2131952632)!!, formatted)
            val title = fragment.getString(2131952631)
            val dialog = TwoButtonDialogFragment.newInstance(text, title)!!
            dialog.listener = DateTimeConfirmListener(fragment, dialog)
            val fm = fragment.requireActivity().supportFragmentManager
            dialog.k(fm, null)
        } else {
            val text = String.format(Locale.getDefault(), fragment.getString(2131952633)!!, formatted)
            val title = fragment.getString(2131952631)
            val dialog = TwoButtonDialogFragment.newInstance(text, title)!!
            dialog.listener = DismissListener(dialog)
            val fm = fragment.requireActivity().supportFragmentManager
            dialog.k(fm, null)
        }
    }
}
