/*
 * Writes a license's end time into the fragment's end date text as year.month.day in the default
 * time zone, adding one to the zero-based Calendar month; a null license leaves the text
 * unchanged.
 */
package app.membership

import io.mimera.fenlenix.data.LicenseData
import java.util.Calendar
import java.util.Locale

class LicenseEndDateBinder(
    private val fragment: MembershipFragment
) : (LicenseData?) -> Unit {

    override operator fun invoke(p1: LicenseData?) {
        p1?.run {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = endAt

            fragment.b.endDateText.apply {
                text = String.format(Locale.getDefault(), "%d.%02d.%02d", calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
            }
        }
    }
}
