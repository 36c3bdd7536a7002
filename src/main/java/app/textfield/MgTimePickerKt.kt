/*
 * Renders a time picker made of an hour wheel, a minute wheel and, only when mode is 0, an AM/PM
 * wheel, all under a vertical fade and a highlight band. The selected time lives in one remembered
 * TimeValue. Each wheel's focus callback copies its own field into that value, and a
 * LaunchedEffect keyed on it passes hour, minute and amPm to onTimeChanged. The state is
 * remembered without a key, so a new initialTime on a later recomposition does not reset it.
 * Colours follow the system dark setting when highlighted is true and fixed picker colours
 * otherwise.
 */
package app.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.logging.AppLog
import app.model.TimeValue
import app.overlay.WheelHighlight
import app.theme.AppColors
import app.theme.DarkAccent
import app.theme.DarkBackground
import app.theme.DarkContent
import app.theme.DarkFadeColors
import app.theme.DarkOnAccent
import app.theme.DarkOnSurface
import app.theme.DarkSurface
import app.theme.LightFadeColors
import app.theme.PickerBackground
import app.theme.PickerContent
import app.theme.lightAppColors
import app.wheel.WheelView
import app.wheelstyle.WheelStyle
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

/**
 * mode 1 gives a 24-hour list; any other value gives 0..12, and only 0 adds the AM/PM wheel.
 * textSize is itemHeight clamped to 13..19 (8 gives 13, 16 gives 16, 30 gives 19), and each wheel
 * item is textSize + 10 dp tall, for example 26dp with the default of 16.
 */
@Composable
fun MgTimePicker(
    visibleCount: Int = 4,
    loop: Boolean = true,
    mode: Int = 1,
    initialTime: TimeValue = TimeValue(
        Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
        Calendar.getInstance().get(Calendar.MINUTE),
        null
    ),
    itemHeight: Int = 16,
    onTimeChanged: (Int, Int, String?) -> Unit = NoOpCallback,
    highlighted: Boolean = true
) {
    // Current selected time
    var time by remember { mutableStateOf(initialTime) }

    // The 12-hour list holds both 0 and 12, so it has 13 entries, while the 24-hour list has 24.
    val hours = if (mode == 1) (0..23).toList() else (0..12).toList()
    val minutes = (0..59).toList()
    val amPm = listOf("AM", "PM") // Only used for 12-hour mode

    // Text size is kept between 13 and 19
    val textSize = max(13, min(19, itemHeight))

    // Report every change of the selected time
    LaunchedEffect(time) {
        // Runs on first composition and again whenever a wheel swaps in a different copy of time.
        // amPm is whatever initialTime gave (null by default) until the AM/PM wheel focuses an
        // item, and in 24-hour mode nothing changes it.
        onTimeChanged(time.hour, time.minute, time.amPm)
    }

    // When highlighted, the background comes from the theme: lightAppColors() in light mode, or a
    // palette built inline from the Dark constants in dark mode.
    val backgroundColor = if (highlighted) {
        val colors = if (!isSystemInDarkTheme()) {
            lightAppColors()
        } else {
            AppColors(DarkBackground, DarkContent, DarkSurface, DarkOnSurface, DarkAccent, DarkOnAccent, false)
        }
        colors.background
    } else {
        PickerBackground
    }

    // Wheel weight for layout
    val wheelWeight = 3f

    // Each wheel item is 150dp wide and 10dp taller than the text size
    val itemSize = DpSize(150.dp, (textSize + 10).dp)

    // Children of this Box are drawn in order, so the wheel Row is at the bottom, the gradient is
    // over it and WheelHighlight is on top.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // The 100dp side padding narrows the wheels, and the weights split the remaining width 3:3
        // between hours and minutes, plus 2 for AM/PM when it is shown. In 12-hour mode the hour
        // wheel starts at hour minus 12 for hours above 12, so 15 gives index 3, while 12 keeps
        // index 12.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 100.dp, end = 100.dp)
        ) {
            // HOUR WHEEL
            WheelView(
                modifier = Modifier.weight(wheelWeight),
                startIndex = hours.indexOf(
                    if (mode == 1 || initialTime.hour <= 12) initialTime.hour else initialTime.hour - 12
                ),
                count = hours.size,
                visibleCount = visibleCount,
                itemSize = itemSize,
                style = WheelStyle().loop(loop),
                onFocusItem = { index ->
                    AppLog.info("Hour onFocusItem=" + index + ", Hour=" + hours[index] + ", Hours=" + hours)
                    time = time.copy(hour = hours[index])
                },
                content = { index ->
                    val hour = hours[index]
                    val textColor = if (highlighted) {
                        // Uses the same colour rule as the background but takes content, and it is
                        // evaluated per item inside the content lambda. Hours below 10 are
                        // zero-padded, so 7 shows as 07.
                        val colors = if (!isSystemInDarkTheme()) {
                            lightAppColors()
                        } else {
                            AppColors(DarkBackground, DarkContent, DarkSurface, DarkOnSurface, DarkAccent, DarkOnAccent, false)
                        }
                        colors.content
                    } else {
                        PickerContent
                    }
                    Text(
                        text = if (hour < 10) "0$hour" else hour.toString(),
                        modifier = Modifier.width(50.dp),
                        color = textColor,
                        fontSize = textSize.sp,
                        textAlign = TextAlign.Center
                    )
                }
            )

            // MINUTE WHEEL
            WheelView(
                modifier = Modifier.weight(wheelWeight),
                startIndex = minutes.indexOf(initialTime.minute),
                count = minutes.size,
                visibleCount = visibleCount,
                itemSize = itemSize,
                style = WheelStyle().loop(loop),
                onFocusItem = { index ->
                    time = time.copy(minute = minutes[index])
                },
                content = { index ->
                    val minute = minutes[index]
                    val textColor = if (highlighted) {
                        // Minutes use the same colour rule and padding, so 5 shows as 05, in a
                        // 100dp text box compared with the hours' 50dp.
                        val colors = if (!isSystemInDarkTheme()) {
                            lightAppColors()
                        } else {
                            AppColors(DarkBackground, DarkContent, DarkSurface, DarkOnSurface, DarkAccent, DarkOnAccent, false)
                        }
                        colors.content
                    } else {
                        PickerContent
                    }
                    Text(
                        text = if (minute < 10) "0$minute" else minute.toString(),
                        modifier = Modifier.width(100.dp),
                        color = textColor,
                        fontSize = textSize.sp,
                        textAlign = TextAlign.Center
                    )
                }
            )

            // AM/PM WHEEL — Only shown for 12-hour mode
            if (mode == 0) {
                // The start index uses initialTime.amPm if it is set and otherwise derives it from
                // the hour. For example, 15 gives PM and index 1, and 9 gives AM and index 0.
                WheelView(
                    modifier = Modifier.weight(2f),
                    startIndex = amPm.indexOf(initialTime.amPm ?: if (initialTime.hour >= 12) "PM" else "AM"),
                    count = amPm.size,
                    visibleCount = visibleCount,
                    itemSize = itemSize,
                    style = WheelStyle().loop(loop),
                    isInfinite = false,
                    onFocusItem = { index ->
                        time = time.copy(amPm = amPm[index])
                    },
                    content = { index ->
                        val textColor = if (highlighted) {
                            // Uses the same colour rule as the hour and minute items.
                            val colors = if (!isSystemInDarkTheme()) {
                                lightAppColors()
                            } else {
                                AppColors(DarkBackground, DarkContent, DarkSurface, DarkOnSurface, DarkAccent, DarkOnAccent, false)
                            }
                            colors.content
                        } else {
                            PickerContent
                        }
                        Text(
                            text = amPm[index],
                            modifier = Modifier.width(100.dp),
                            color = textColor,
                            fontSize = textSize.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                )
            }
        }

        // Fading overlay above the wheels
        val fadeColors = if (highlighted) {
            // The dark fade is used only when highlighted and the system is dark; every other case
            // gets the light fade.
            if (!isSystemInDarkTheme()) LightFadeColors else DarkFadeColors
        } else {
            LightFadeColors
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(fadeColors))
        )

        // Drawn last, so the highlight sits above both the fade and the wheels, and it receives
        // the same visibleCount as the wheels.
        WheelHighlight(highlighted = highlighted, visibleCount = visibleCount)
    }
}
