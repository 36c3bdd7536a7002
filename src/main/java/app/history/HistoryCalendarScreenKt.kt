/*
 * Draws a month history calendar: one cell per day showing the icon of the last emotion recorded
 * that day, a card for each record of the selected day, and a scrolling list that puts them
 * together. The shared state lives in HistoryViewModel: emotionRecords maps a two-digit
 * day-of-month string to that day's records, and selectedDate and dayEmotions hold the current
 * selection. Tapping a DayCell writes both selection flows. MonthHistoryList collects them and
 * shows either one EmotionRecordCard per record or an empty placeholder. Tapping a card hands its
 * record to the caller's callback.
 */
package app.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import fenlenix.theme.AppColors as ColorValue
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.CalendarDay
import io.mimera.fenlenix.EmotionHistoryData
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.HistoryViewModel
import java.time.DayOfWeek
import java.time.YearMonth
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography

/**
 * Draws one calendar day and its emotion icon, and makes that day the selection when tapped; the
 * local emotionLevel only mirrors the view model's records for this day.
 */
@Composable
fun DayCell(
    model: HistoryViewModel = viewModel(),
    day: CalendarDay,
    selectedDay: CalendarDay
) {
    val emotionRecords by model.emotionRecords.collectAsState()
    var emotionLevel by remember { mutableStateOf<Int?>(null) }

    // This reruns only when emotionRecords changes. With no entry for this day, emotionLevel is
    // null and no icon is drawn.
    LaunchedEffect(emotionRecords) {
        // Clear first, so that when new records no longer hold this day the old icon goes away
        // instead of staying.
        emotionLevel = null
        emotionRecords?.let { record ->
            val date = String.format(Locale.getDefault(), "%02d", day.date.dayOfMonth)
            // Records are keyed by the zero-padded day of month only, for example the 5th looks up
            // "05", so the month of the day plays no part in the lookup.
            record[date]?.let {
                emotionLevel = it.last().level //마지막에 기록된 감정 데이터를 가져와서 사용함.
            }
        }
    }

    val interactionSource = remember { MutableInteractionSource() }

    // A width-to-height ratio below 1 makes each cell taller than wide; the selected background is
    // painted only on the inner column that uses this modifier.
    var modifier = Modifier
        .aspectRatio(0.5714286f)
    if (day == selectedDay) {
        modifier = modifier.paint(
            painter = painterResource(R.drawable.bg_history_calendar_day_selected),
            contentScale = ContentScale.Crop
        )
    }

    // The outer column takes the tap with a null indication, so no ripple is drawn.
    Column(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null
        ) {
            // The selected day is written first, then that day's record list is read from the
            // flow's current value; a day with no entry sets dayEmotions to null, and the list
            // then shows its empty placeholder.
            model.selectedDate.value = day
            val date = String.format(Locale.getDefault(), "%02d", day.date.dayOfMonth)
            model.dayEmotions.value = model.emotionRecords.value?.get(date)
        }
    ) {
        Column(
            modifier = modifier
                .padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.size(16.dp))

            Text(
                text = day.date.dayOfMonth.toString(),
                style = typography.titleSmall.copy(
                    color = AppColors.textPrimary,
                )
            )

            Spacer(
                modifier = Modifier
                    .height(6.dp)
            )

            // Either branch takes 24dp, so cells with and without an icon stay the same height and
            // the row lines up.
            if (emotionLevel != null) {
                // The level is used directly as the lookup key into EmotionLevelIcons, so it must
                // be a valid entry there.
                Image(
                    modifier = Modifier
                        .size(24.dp),
                    painter = painterResource(id = EmotionLevelIcons[emotionLevel!!]),
                    contentDescription = null
                )
            } else {
                Spacer(modifier = Modifier.size(24.dp))
            }
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}

/**
 * Draws one record as a tappable row: the level icon and label, then optional tags and an optional
 * diary block; the whole card reports its record through onEmotion.
 */
@Composable
fun EmotionRecordCard(record: EmotionHistoryData, onEmotion:(EmotionHistoryData) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = ColorValue.cardBackground, shape = RoundedCornerShape(10.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                       onEmotion(record)
            }
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier.size(60.dp),
            painter = painterResource(id = EmotionLevelIcons[record.level]),
            contentDescription = null
        )

        Column(
            modifier =
            Modifier
                .padding(start = 10.dp)
                .weight(1f)
        ) {
            Text(
                text = stringResource(id = EmotionLevelLabels[record.level]),
                style = typography.bodyLarge.copy(
                    color = AppColors.textSecondary,
                )
            )

            // A null tag list draws no tag text at all, while an empty list still draws an empty
            // Text.
            record.tags?.let { tags ->
                val tagTxt = StringBuilder()
                for (i in tags.indices) {
                    tagTxt.append("#" + tags[i])
                    // A space follows the first tag and a line break the second, so tags
                    // ["a","b","c"] give "#a #b\n#c".
                    if (i == 0) tagTxt.append(" ") else if (i == 1) tagTxt.append("\n")
                }

                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = tagTxt.toString(),
                    style = typography.bodySmall.copy(
                        color = AppColors.textBody,
                    )
                )
            }

            // The divider and the diary rows appear only when a diary is present; the divider is
            // 1dp high, with 8dp of padding above and below it.
            record.diary?.let { diary ->

                Spacer(
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(AppColors.divider, RectangleShape)
                )

                // Diary text is cut to a single line with an ellipsis.
                diary.text?.let { diaryText ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            modifier = Modifier.size(14.dp),
                            painter = painterResource(id = R.drawable.ic_epoxy),
                            contentDescription = null
                        )
                        Text(
                            modifier = Modifier.padding(start = 4.dp),
                            text = diaryText,
                            style = typography.bodySmall.copy(
                                color = AppColors.textBody,
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }


                // The recording row appears only when recordedUrl is set, and it gets 8dp top
                // padding only when the text row sits above it.
                if (diary.recordedUrl != null)
                    Row(
                        modifier = Modifier
                            .padding(top = if (diary.text != null) 8.dp else 0.dp),
                        verticalAlignment = Alignment.CenterVertically,

                        ) {
                        Image(
                            modifier = Modifier.size(14.dp),
                            painter = painterResource(id = R.drawable.ic_record),
                            contentDescription = null
                        )

                        // recordingTime is formatted into the string resource with the default
                        // locale.
                        Text(
                            modifier = Modifier.padding(start = 4.dp),
                            text = String.format(
                                Locale.getDefault(),
                                stringResource(id = R.string.history_text_recorded_time),
                                diary.recordingTime
                            ),
                            style = typography.bodySmall.copy(
                                color = AppColors.textBody,
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
            }
        }
    }
}

/**
 * Builds the screen's scrolling list from the calendar section, the selected-day holder and the
 * selected day's records; it holds the month range and the week order passed to the calendar.
 */
@Composable
fun MonthHistoryList(model: HistoryViewModel = viewModel(), onEmotionHistory: (EmotionHistoryData) -> Unit) {
    val selectedDay by model.selectedDate.collectAsState()
    val dayEmotions by model.dayEmotions.collectAsState()
    // The displayed month starts at the current month and survives configuration changes through
    // rememberSaveable.
    val secondMonth = rememberSaveable { mutableStateOf(YearMonth.now()) }
    // Fixed earliest month the calendar can reach.
    val firstMonth = remember { YearMonth.of(2021, 3) }
    // Taken once from secondMonth at first composition and kept as the last month of the range,
    // even when secondMonth changes later.
    val currentMonth = remember { secondMonth.value }
    val daysOfWeek =
        rememberSaveable {
            val daysOfWeek = DayOfWeek.entries
            val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
            // The entries run Monday (ordinal 0) to Sunday (6), and the list is rotated so it
            // starts at the locale's first day. For Sunday the offset is 1, giving [SUN] +
            // [MON..SAT]. For Monday the offset is 7, so takeLast returns all days and dropLast
            // none.
            val offset =
                7 - firstDayOfWeek.ordinal // Days of week start from DayOfWeek.Monday, which has ordinal 0.
            daysOfWeek.takeLast(offset) + daysOfWeek.dropLast(offset)
        }
    // Arguments in order: the range start, the range end, and the month shown first.
    val calendarState =
        rememberCalendarState(
            firstMonth,
            currentMonth,
            secondMonth.value,
        )

    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)
    ) {
        item {
            // The month picker gets the shared month state and the calendar state, so its
            // navigation and the calendar stay in step.
            MonthPickerSection(
                secondMonth = secondMonth,
                daysOfWeek = daysOfWeek,
                calendarState = calendarState,
                firstMonth = firstMonth,
                model = model,
                currentMonth = currentMonth,
                selectedDay = selectedDay
            )
        }
        item {
            SelectedItemHolder(day = selectedDay)
        }

        if (dayEmotions != null) {
            // A delegated property can't be smart-cast, so the non-null value is copied into a
            // local before building the items.
            val emotionHistories = dayEmotions!!
            items(emotionHistories) {
                EmotionRecordCard(it, onEmotionHistory)
            }
        } else {
            // Shown whenever the selected day has no records, including before any day is tapped
            // if dayEmotions starts as null.
            item { calendarEmpty() }
        }
    }
}

/**
 * Lays out the weekday names in the given order, each taking an equal-weight column and using its
 * short name in the default locale.
 */
@Composable
fun WeekdayRow(daysOfWeek: List<DayOfWeek>) {
    Row(modifier = Modifier.fillMaxWidth()) {
        for (dayOfWeek in daysOfWeek) {
            val day = dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())
            Text(
                modifier = Modifier.weight(1f),
                text = day,
                style = typography.titleSmall.copy(
                    color = AppColors.textPrimary,
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Header row with arrow images at both ends; a tap on an arrow calls onPrevious or onNext with no
 * ripple, and the month label sits between them.
 */
@Composable
fun MonthHeader(month: YearMonth, onPrevious: () -> Unit, onNext: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val leftInteractionSource = remember { MutableInteractionSource() }
        Image(
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = leftInteractionSource,
                    indication = null,
                    onClick = onPrevious
                ),
            painter = painterResource(id = R.drawable.ic_small_arrow_left),
            contentDescription = null
        )
        // Month.toString returns the enum name, for example "MARCH" for March.
        val monthName = month.month.toString()
        // The same format resource gets different arguments: for Korean it is year then month
        // number (2021, 3); for any other language it is month name then year ("MARCH", 2021).
        val label = if (Locale.getDefault().language == "ko")
            String.format(
                Locale.getDefault(),
                stringResource(id = R.string.history_text_current_day),
                month.year,
                month.monthValue
            )
        else String.format(
            Locale.getDefault(),
            stringResource(id = R.string.history_text_current_day),
            monthName,
            month.year
        )

        Text(
            text = label,
            style = typography.labelSmall.copy(
                color = AppColors.textSecondary,
            )
        )
        val rightInteractionSource = remember { MutableInteractionSource() }

        Image(
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = rightInteractionSource,
                    indication = null,
                    onClick = onNext
                ),
            painter = painterResource(id = R.drawable.ic_small_arrow_right),
            contentDescription = null
        )
    }
}
