/*
 * Shows one recorded emotion entry from DailyEmotionViewModel as a full-screen page: a close bar,
 * then a scrolling body with the level icon and label, the joined tags, the record time, an
 * optional voice-playback card and optional diary text. The entry is read from
 * viewModel.emotionHistory. Four view-model flows are collected as Compose state. The player state
 * picks the button icon, whether the wave animations show, which click action runs and how the
 * time text is built. The values from stateFlow, historyFlow and summaryFlow serve as the audio
 * path, total length and current position.
 */
package io.mimera.fenlenix.ui.compose

import app.textfield.drawActionBar
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.viewmodels.DailyEmotionViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.util.AppLogger
import app.util.AppUtils
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as appTypography
import timeformat.TimeFormat
import topbar.TopBarIcon

/**
 * Holds the composable so callers reach it as EmotionHistoryComposables.EmotionDetailDialog.
 */
object EmotionHistoryComposables {

    @Composable
    fun EmotionDetailDialog(onClick: () -> Unit, viewModel: DailyEmotionViewModel = viewModel()) {
        // Each collectAsState call recomposes this function whenever its flow emits. playerState
        // can be null, which the when blocks below handle as a separate case.
        val playerState by viewModel.emotionFlow.collectAsState()
        val audioFilePath by viewModel.stateFlow.collectAsState()
        val totalDuration by viewModel.historyFlow.collectAsState()
        val currentPosition by viewModel.summaryFlow.collectAsState()

        // Both compositions load the same raw wave resource. Each one feeds its own
        // LottieAnimation, one on each side of the play button.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.mg_5_1_wave))
        val composition2 by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.mg_5_1_wave))

        // The "**" key path matches every layer, so the whole wave is tinted with one color.
        // SRC_ATOP keeps each layer's alpha and replaces only its color.
        val dynamicProperties = rememberLottieDynamicProperties(
            rememberLottieDynamicProperty(
                property = LottieProperty.COLOR_FILTER,
                PorterDuffColorFilter(
                    AppColors.COLOR_3_C.toArgb(),
                    PorterDuff.Mode.SRC_ATOP
                ),
                keyPath = *arrayOf("**")
            )
        )

        // The outer column fills the screen, so the action bar stays fixed while only the inner
        // column scrolls.
        Column(modifier = Modifier.fillMaxSize()) {
            drawActionBar(
                title = stringResource(R.string.contextual_desc_emotion),
                icon = TopBarIcon.Close,
                onClick = onClick
            )
            // weight(1f) gives the scrolling column the height left under the bar. verticalScroll
            // needs that bounded height to lay out its content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // When no entry is set, the page shows only the action bar.
                val emotionHistory = viewModel.emotionHistory
                emotionHistory?.let { history ->
                    val summary = StringBuilder()
                    // Joins the tags with commas and no spaces, for example ["a", "b", "c"] gives
                    // "a,b,c". With null or empty tags the builder stays empty, and the tag line
                    // at the next check is skipped.
                    history.tags?.forEachIndexed { index, s ->
                        summary.append(s)
                        if (index != history.tags.lastIndex) {
                            summary.append(",")
                        }
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The level maps to the drawables in reverse order: 6 gives level1, 1
                        // gives level6. Any other value, such as 0, 7 or a negative number, falls
                        // through to level7.
                        Image(
                            painter = painterResource(
                                when (history.level) {
                                    6 -> R.drawable.ic_emotion_circle_level1
                                    5 -> R.drawable.ic_emotion_circle_level2
                                    4 -> R.drawable.ic_emotion_circle_level3
                                    3 -> R.drawable.ic_emotion_circle_level4
                                    2 -> R.drawable.ic_emotion_circle_level5
                                    1 -> R.drawable.ic_emotion_circle_level6
                                    else -> R.drawable.ic_emotion_circle_level7
                                }
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(60.dp)
                        )
                        // Uses the same reverse mapping as the icon above, so level 6 shows
                        // pleasant and 1 shows dejected, with depressed for every other value. Any
                        // change to one when block must be matched in the other to keep icon and
                        // label paired.
                        Text(
                            text = stringResource(
                                id = when (history.level) {
                                    6 -> R.string.emotion_pleasant
                                    5 -> R.string.emotion_happy
                                    4 -> R.string.emotion_calm
                                    3 -> R.string.emotion_unpleasant
                                    2 -> R.string.emotion_anxious
                                    1 -> R.string.emotion_dejected
                                    else -> R.string.emotion_depressed
                                }
                            ),
                            modifier = Modifier.padding(top = 12.dp),
                            style = appTypography.headline.copy(color = AppColors.TEXT_PRIMARY)
                        )
                        // Hides the tag line entirely instead of showing an empty caption.
                        if (summary.toString().isNotEmpty()) {
                            Text(
                                text = AppUtils.formatTags(summary.toString()),
                                modifier = Modifier.padding(top = 2.dp),
                                style = appTypography.caption.copy(color = AppColors.TEXT_PRIMARY)
                            )
                        }
                        // Both patterns use a 12-hour clock with the marker aa. The Korean pattern
                        // puts the marker before the time, the other pattern after it. For
                        // example, 14:05 prints as 02:05 PM with the US pattern.
                        val fmt =
                            if (Locale.getDefault().language == "ko") "yyyy-MM-dd aa hh:mm" else "yyyy-MM-dd hh:mm aa"
                        // Date(long) reads recordedAt as milliseconds since the epoch. The locale
                        // passed here decides how the AM/PM marker is spelled: Korean text for a
                        // "ko" device, English text for every other language.
                        Text(
                            text = SimpleDateFormat(
                                fmt,
                                if (Locale.getDefault().language == "ko") Locale.KOREA else Locale.US
                            ).format(
                                Date(
                                    history.recordedAt
                                )
                            ), modifier = Modifier.padding(top = 12.dp),
                            style = appTypography.caption.copy(color = AppColors.TEXT_SECONDARY)
                        )

                        // A null diary hides both the voice card and the diary text.
                        history.diary?.let { diary ->
                            diary.recordedUrl?.let {
                                // The voice card appears only when the diary has a recording URL.
                                // The playback controls inside it read the view-model flows rather
                                // than this URL.
                                Column(
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .fillMaxWidth()
                                        .background(AppColors.VOICE_CARD_BACKGROUND, RoundedCornerShape(10.dp))
                                        .padding(16.dp)
                                ) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Image(
                                            painter = painterResource(R.drawable.ic_heart),
                                            contentDescription = null
                                        )
                                        Text(
                                            text = stringResource(R.string.emotion_voice),
                                            modifier = Modifier.padding(start = 3.dp),
                                            style = appTypography.label.copy(color = AppColors.TEXT_PRIMARY)
                                        )
                                    }
                                    Box(modifier = Modifier.fillMaxWidth()) {
                                        Column(
                                            modifier = Modifier.align(Alignment.Center),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            // Lays out wave, button and wave in one row, centered
                                            // horizontally and vertically.
                                            Row(
                                                horizontalArrangement = Arrangement.Center,
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                // The waves show only in the Pause state, the same
                                                // state in which the button shows the pause icon. In
                                                // every other state, null included, the button sits
                                                // alone in the row.
                                                if (playerState == PlayerState.Pause) {
                                                    LottieAnimation(
                                                        composition = composition,
                                                        iterations = LottieConstants.IterateForever,
                                                        dynamicProperties = dynamicProperties
                                                    )
                                                }
                                                // A 56dp circle that acts as the play/pause control.
                                                // indication = null removes the ripple. The
                                                // interaction source is remembered so it survives
                                                // recomposition.
                                                Box(
                                                    modifier = Modifier
                                                        .padding(horizontal = 4.dp)
                                                        .size(56.dp)
                                                        .clip(CircleShape)
                                                        .background(AppColors.PLAY_BUTTON_BACKGROUND)
                                                        .clickable(
                                                            interactionSource = remember { MutableInteractionSource() },
                                                            indication = null
                                                        ) {
                                                            // Only the Play state calls pauseAudio. Pause,
                                                            // Complete and null all call resumeAudio.
                                                            if (playerState == PlayerState.Play) {
                                                                viewModel.pauseAudio()
                                                            } else {
                                                                viewModel.resumeAudio()
                                                            }
                                                        },
                                                    contentAlignment = Alignment.Center
                                                ) {
                                                    // This when covers every PlayerState value plus
                                                    // null, and the text block below does the same.
                                                    // Adding a state to PlayerState means updating both
                                                    // places.
                                                    Image(
                                                        painter = when (playerState) {
                                                            PlayerState.Play, null -> painterResource(R.drawable.ic_activity_play)
                                                            PlayerState.Pause -> painterResource(R.drawable.ic_activity_pause)
                                                            PlayerState.Complete -> painterResource(R.drawable.ic_activity_play)
                                                        }, contentDescription = null
                                                    )
                                                }
                                                // Only this second wave gets an explicit 180dp size.
                                                // The first one keeps the composition's own size.
                                                if (playerState == PlayerState.Pause) {
                                                    LottieAnimation(
                                                        composition = composition2,
                                                        modifier = Modifier.size(180.dp),
                                                        iterations = LottieConstants.IterateForever,
                                                        dynamicProperties = dynamicProperties
                                                    )
                                                }
                                            }
                                            // Logs on every recomposition of this block, which can
                                            // happen each time the position flow emits.
                                            AppLogger.d("AudioPath=$audioFilePath")
                                            // The time line shows only when the collected audio
                                            // path is non-null. The card itself stays visible
                                            // either way.
                                            audioFilePath?.let {
                                                Text(
                                                    text = when (playerState) {
                                                        // Shows no time text until a player state has been
                                                        // emitted.
                                                        null -> ""
                                                        PlayerState.Play -> {
                                                            val position = currentPosition
                                                            // Once a position exists, the text reads "position /
                                                            // total", with a missing total shown as 0.
                                                            if (position != null) {
                                                                String.format(
                                                                    Locale.getDefault(),
                                                                    "%s / %s",
                                                                    TimeFormat.formatMillis(position),
                                                                    TimeFormat.formatMillis(totalDuration ?: 0)
                                                                )
                                                            } else {
                                                                // Nothing played yet: show the total length as mm:ss
                                                                val total = totalDuration ?: 0
                                                                // Worked example: a total of 125500 ms gives 125500
                                                                // % 60000 = 5500, then 5500 / 1000 = 5 seconds, and
                                                                // 125500 / 60000 = 2 minutes, so the text is
                                                                // "02:05". Minutes are not capped at 59, so 3900000
                                                                // ms prints "65:00".
                                                                val seconds = total % 60000 / 1000
                                                                val minutes = total / 60000
                                                                AppLogger.d("Min=$minutes, SEC=$seconds")
                                                                String.format(
                                                                    Locale.getDefault(),
                                                                    "%02d:%02d",
                                                                    minutes,
                                                                    seconds
                                                                )
                                                            }
                                                        }

                                                        // Complete and Pause share one format. Either value
                                                        // that is still null is shown as 0, so before any
                                                        // data arrives the text reads the formatted zero
                                                        // over zero.
                                                        PlayerState.Complete, PlayerState.Pause -> {
                                                            AppLogger.i("Duration recomposition=$currentPosition")
                                                            String.format(
                                                                Locale.getDefault(),
                                                                "%s / %s",
                                                                TimeFormat.formatMillis(currentPosition ?: 0),
                                                                TimeFormat.formatMillis(totalDuration ?: 0)
                                                            )
                                                        }
                                                    },
                                                    modifier = Modifier.padding(top = 4.dp),
                                                    style = appTypography.subtitle.copy(color = AppColors.TEXT_BODY)
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // Diary text is shown whether or not a recording exists. The divider
                            // appears only when no voice card sits above the text to separate it
                            // from the header block.
                            diary.text?.let {
                                if (diary.recordedUrl == null) {
                                    Spacer(
                                        modifier = Modifier
                                            .padding(top = 16.dp)
                                            .fillMaxWidth()
                                            .height(1.dp)
                                            .background(AppColors.DIVIDER)
                                    )
                                }
                                // The 24dp vertical padding also spaces the text away from the
                                // divider or voice card above it.
                                Text(
                                    text = it,
                                    modifier = Modifier
                                        .padding(vertical = 24.dp)
                                        .fillMaxWidth(),
                                    style = appTypography.body.copy(color = AppColors.TEXT_BODY)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
