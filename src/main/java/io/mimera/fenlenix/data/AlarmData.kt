/*
 * Holds whether an alarm is set, plus its hour and minute.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class AlarmData(val setAlarm: Boolean, val hourOfDay: Int, val minutes: Int)
