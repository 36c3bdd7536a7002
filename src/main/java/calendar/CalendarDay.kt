package calendar

import java.io.Serializable
import com.kizitonwose.calendar.core.DayPosition
import java.time.LocalDate

/**
 * Describes a particular day
 *
 * @property date       Date of day
 * @property position   Position in month
 */
data class CalendarDay(
    val date: LocalDate,
    val position: DayPosition) : Serializable
