package app.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.HorizontalCalendar
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.HistoryViewModel
import java.time.DayOfWeek
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.launch

/** Icon and name of each emotion level, 0 ("to cry") to 6 ("superb") as the mood check records it. */
val EmotionLevelIcons = listOf(
    R.drawable.ic_emotion_circle_level7,
    R.drawable.ic_emotion_circle_level6,
    R.drawable.ic_emotion_circle_level5,
    R.drawable.ic_emotion_circle_level4,
    R.drawable.ic_emotion_circle_level3,
    R.drawable.ic_emotion_circle_level2,
    R.drawable.ic_emotion_circle_level1
)

val EmotionLevelLabels = listOf(
    R.string.emotion_depressed,
    R.string.emotion_dejected,
    R.string.emotion_anxious,
    R.string.emotion_unpleasant,
    R.string.emotion_calm,
    R.string.emotion_happy,
    R.string.emotion_pleasant
)

/**
 * The month header with its arrows, the weekday row and the month's days. The arrows move one
 * month between firstMonth and currentMonth; a month reached by arrow or swipe loads its records.
 */
@Composable
fun MonthPickerSection(
    secondMonth: MutableState<YearMonth>,
    daysOfWeek: List<DayOfWeek>,
    calendarState: CalendarState,
    firstMonth: YearMonth,
    model: HistoryViewModel,
    currentMonth: YearMonth,
    selectedDay: CalendarDay
) {
    val scope = rememberCoroutineScope()
    val visibleMonth = calendarState.firstVisibleMonth.yearMonth
    LaunchedEffect(visibleMonth) {
        if (visibleMonth != secondMonth.value) {
            secondMonth.value = visibleMonth
            model.loadEmotionRecords(visibleMonth.year, visibleMonth.monthValue)
        }
    }
    Column(modifier = Modifier.fillMaxWidth().padding(top = 20.dp)) {
        MonthHeader(
            month = visibleMonth,
            onPrevious = {
                if (visibleMonth > firstMonth) scope.launch { calendarState.animateScrollToMonth(visibleMonth.minusMonths(1)) }
            },
            onNext = {
                if (visibleMonth < currentMonth) scope.launch { calendarState.animateScrollToMonth(visibleMonth.plusMonths(1)) }
            }
        )
        Spacer(modifier = Modifier.padding(top = 16.dp))
        WeekdayRow(daysOfWeek)
        // Months change through the header's arrows: the served calendar (2.5.0) snaps a swiped month
        // with a Compose 1.6 class that the app's Compose 1.7 no longer has.
        HorizontalCalendar(
            state = calendarState,
            calendarScrollPaged = false,
            userScrollEnabled = false,
            dayContent = { day ->
                if (day.position == DayPosition.MonthDate) {
                    DayCell(model = model, day = day, selectedDay = selectedDay)
                }
            }
        )
    }
}

/** The date of the selected day, above its records. */
@Composable
fun SelectedItemHolder(day: CalendarDay) {
    Text(
        text = day.date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
        modifier = Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 10.dp),
        style = typography.labelSmall.copy(color = AppColors.textSecondary)
    )
}

/** Shown under the calendar when the selected day has no record. */
@Composable
fun calendarEmpty() {
    Text(
        text = stringResource(R.string.history_text_empty),
        modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp),
        textAlign = TextAlign.Center,
        style = typography.bodySmall.copy(color = AppColors.textBody)
    )
}
