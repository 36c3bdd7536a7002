/*
 * Draws the home screen from the state flows of MainViewModel: a gradient background chosen by the
 * weather, a header with the garden level and a BGM toggle, a weather sentence with a weather
 * button, and a garden area holding the mailbox, a letter label and a tappable tree bubble. Taps
 * reach navigation only through the three callbacks. BGM, events, notifications and the chosen
 * weather sentence are written back into the model. The local flag shownLevelGuide controls the
 * tree bubble: a notification or a tree tap sets it, and a three-second timer or the guide link
 * clears it.
 */
package app.ui.home

import analytics.Analytics
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import garden.GardenImage
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.Constants
import io.mimera.fenlenix.data.EventType
import io.mimera.fenlenix.viewmodels.MainViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import fenlenix.theme.AppColors.Accent
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import fenlenix.theme.AppColors.BubbleText
import fenlenix.theme.AppColors.Highlight
import fenlenix.theme.AppColors.Link
import fenlenix.theme.AppColors.OnPrimary
import fenlenix.theme.AppColors.Primary
import weather.WeatherEffect
import java.util.Locale

@Composable
fun HomeScreen(
    model: MainViewModel = viewModel(),
    onLevelGuide: () -> Unit,
    onWeather: () -> Unit,
    onMailBox: () -> Unit
) {
    // This scope is tied to the composition, so the hide timer started from it is cancelled when
    // the screen leaves composition.
    val dialogScope = rememberCoroutineScope()
    // Each collectAsState recomposes the readers when its flow emits, and starts from the flow's
    // current value.
    val garden by model.gardenData.collectAsState()
    val weatherState by model.weather.collectAsState()
    val notification by model.notification.collectAsState()
    val letterEvent by model.letterInfo.collectAsState()
    val language by model.languagePackState.collectAsState()
    // Seeded once from model.stateText and kept across recompositions; the weather label block
    // below rewrites it.
    var state by remember { mutableStateOf(model.stateText) }
    val letterEventState by model.letterEventState.collectAsState()
    val bgm by model.bgmState.collectAsState()
    var shownLevelGuide by remember { mutableStateOf(false) }

    // Reruns whenever the notification value changes. It only ever sets the flag to true, so a
    // user who has not yet visited the level page sees the greeting bubble as soon as the
    // notification arrives.
    LaunchedEffect(notification) {
        if (notification?.isEnteredLevelPageInMain == false) {
            shownLevelGuide = true
        }
    }

    // Hides the tree bubble again once the level page has been visited
    DisposableEffect(shownLevelGuide) {
        var hideJob: Job? = null
        // The timer starts only after the level page has been visited, so the first-visit greeting
        // stays until its link is tapped. The effect is keyed only on shownLevelGuide, so a
        // notification change alone does not start a timer.
        if (notification?.isEnteredLevelPageInMain == true && shownLevelGuide) {
            hideJob = dialogScope.launch {
                delay(3000L)
                shownLevelGuide = false
            }
        }
        // Flipping shownLevelGuide disposes this effect and runs it again. For example, a tree tap
        // (false to true) cancels any old job and starts a fresh 3000 ms timer, so a stale timer
        // cannot hide a newly shown bubble.
        onDispose { hideJob?.cancel() }
    }

    // With no weather yet, the fixed fifth palette is used; otherwise the weather value looks up
    // its own gradient colours.
    val currentPalette = if (weatherState == null) {
        Constants.fifthPalette
    } else {
        Constants.palettes[weatherState!!.weather]
    }

    // The background is applied before statusBarsPadding, so the gradient also fills the area
    // behind the status bar while all children are inset below it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = Brush.verticalGradient(currentPalette))
            .statusBarsPadding()
    ) {
        // Drawn first, so the columns that follow are layered over the weather animation; its
        // height is the full width divided by the fixed ratio.
        WeatherEffect(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.85918856f)
        )

        // The two sections split the height 275:388, so the header part gets about 41% of it (275
        // of 663).
        Column(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(275f)
            ) {
                // Level label and BGM toggle
                Row(
                    modifier = Modifier
                        .padding(top = 17.dp)
                        .fillMaxWidth()
                        .padding(start = 26.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The level text and its arrow form one tap target that opens the level guide;
                    // a null indication means no ripple is shown.
                    Row(
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onLevelGuide() },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Uses the device locale for the format and shows level 0 while garden
                        // data is null.
                        Text(
                            text = String.format(
                                Locale.getDefault(),
                                stringResource(R.string.garden_level),
                                garden?.gardenLevel ?: 0
                            ),
                            style = AppTypography.levelTitle.copy(color = Primary)
                        )
                        Image(
                            painter = painterResource(id = R.drawable.ic_right_arrow),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 6.dp)
                        )
                    }

                    // Each tap sends the negation of the current flag; the icon changes only when
                    // bgmState emits the new value.
                    Image(
                        painter = painterResource(
                            id = if (bgm) R.drawable.ic_playing_bgm else R.drawable.ic_mute_bgm
                        ),
                        contentDescription = null,
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { model.changeBgm(!bgm) }
                    )
                }

                // Weather text and weather button
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Runs only once a language pack is loaded; until then the label is empty.
                        // The sentence is written into model.stateText so it survives
                        // recomposition: a new one is picked only when stateText is empty or still
                        // holds the unknown-weather text. For example, when weather goes from null
                        // to a value, stateText holds the unknown text and a random sentence
                        // replaces it.
                        val weatherLabel = language?.let { pack ->
                            if (weatherState == null) {
                                model.stateText = stringResource(R.string.weather_unknown)
                            } else if (model.stateText.isEmpty() ||
                                model.stateText == stringResource(R.string.weather_unknown)
                            ) {
                                // The pack entry for this weather must not be empty, because
                                // Kotlin's random() throws on an empty collection.
                                model.stateText = pack.weather[weatherState!!.weather].random()
                            }
                            // Copies the model's text into local state and returns it as the
                            // label.
                            state = model.stateText
                            state
                        }
                        Text(
                            text = weatherLabel ?: "",
                            textAlign = TextAlign.Center,
                            style = AppTypography.weatherTitle.copy(color = Accent)
                        )

                        Button(
                            onClick = onWeather,
                            modifier = Modifier.padding(top = 16.dp),
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Accent),
                            contentPadding = PaddingValues(23.dp, 8.dp, 23.dp, 8.dp)
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_weather),
                                contentDescription = null
                            )
                        }
                    }
                }
            }

            // Garden, mailbox and tree area
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(388f)
            ) {
                // The whole garden area, including the mailbox and letter label, is drawn only
                // after letterEventState is non-null, and that value is passed to GardenImage.
                val image = letterEventState
                if (image != null) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxSize()
                    ) {
                        GardenImage(image, Modifier.fillMaxSize())

                        // The mailbox needs the garden level, so it is hidden until garden data is
                        // present.
                        val currentGarden = garden
                        if (currentGarden != null) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(bottom = 46.dp)
                            ) {
                                Image(
                                    painter = painterResource(
                                        id = if (currentGarden.gardenLevel < 4) {
                                            R.drawable.img_mailbox_small
                                        } else {
                                            R.drawable.img_mailbox_tall
                                        }
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .align(Alignment.BottomEnd)
                                        .padding(top = 52.dp)
                                )
                                val letters = letterEvent
                                // The new-mail badge sits at the top end of the mailbox box and is
                                // shown only when the unread count is above zero.
                                if (letters != null && letters.unReadCount > 0) {
                                    Image(
                                        painter = painterResource(id = R.drawable.img_mailbox_new),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .padding(end = 20.dp)
                                    )
                                }
                            }
                        }

                        // A null notification counts as "no new letter" here and in the alignment
                        // below.
                        Text(
                            text = buildAnnotatedString {
                                append(
                                    stringResource(
                                        if (notification?.isNewLetter == true) {
                                            R.string.home_letter_new
                                        } else {
                                            R.string.home_letter
                                        }
                                    )
                                )
                                val letters = letterEvent
                                // With unread letters, a space and the formatted unread count are
                                // added in bold highlight colour; for example, a count of 2 fills
                                // the format with 2.
                                if (letters != null && letters.unReadCount > 0) {
                                    withStyle(SpanStyle(color = Highlight, fontWeight = FontWeight.Bold)) {
                                        append(" ")
                                        append(
                                            String.format(
                                                Locale.getDefault(),
                                                stringResource(R.string.home_letter_unread),
                                                letters.unReadCount
                                            )
                                        )
                                    }
                                }
                            },
                            modifier = Modifier
                                .align(
                                    if (notification?.isNewLetter == true) {
                                        Alignment.BottomCenter
                                    } else {
                                        Alignment.BottomEnd
                                    }
                                )
                                .padding(end = 10.dp, bottom = 16.dp)
                                .wrapContentSize()
                                .background(Primary, RoundedCornerShape(30.dp))
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { onMailBox() }
                                .padding(horizontal = 26.dp, vertical = 8.dp),
                            style = AppTypography.letterLabel.copy(color = OnPrimary)
                        )
                    }
                }

                // Tap area for the tree: centred at the top, inset 48 dp on every side, and 1.8
                // times as wide as it is tall.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(48.dp)
                        .fillMaxWidth()
                        .aspectRatio(1.8f)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // Repeated taps while the bubble is showing neither log a second event
                            // nor restart the timer.
                            if (!shownLevelGuide) {
                                Analytics.logEvent("HomeTreeClick")
                                shownLevelGuide = true
                            }
                        }
                ) {
                    if (shownLevelGuide) {
                        Column(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Column(
                                modifier = Modifier
                                    .background(Color.White, RoundedCornerShape(10.dp))
                                    .padding(horizontal = 8.dp, vertical = 6.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Before the level page is visited, the bubble greets the user by
                                // nickname; the !! requires user data to be loaded by then. After
                                // the visit, it shows a random plant line, which is picked again
                                // each time this part recomposes.
                                val bubbleText = if (notification?.isEnteredLevelPageInMain == false) {
                                    String.format(
                                        Locale.getDefault(),
                                        stringResource(R.string.home_tree_greeting),
                                        model.userRepository.data.value!!.nickname
                                    )
                                } else {
                                    language?.let { it.plant.random() } ?: ""
                                }
                                Text(
                                    text = bubbleText,
                                    textAlign = TextAlign.Center,
                                    style = AppTypography.bubbleText.copy(color = BubbleText)
                                )

                                // The guide link appears only on the first-visit greeting.
                                if (notification?.isEnteredLevelPageInMain == false) {
                                    Text(
                                        text = stringResource(R.string.home_tree_level_guide),
                                        modifier = Modifier
                                            .padding(top = 10.dp)
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null
                                            ) {
                                                // The event is sent first, then the notification is
                                                // copied with the visited flag set, so the
                                                // LaunchedEffect above does not show the greeting
                                                // again. The !! relies on the surrounding check,
                                                // which can only be false when the notification is
                                                // non-null.
                                                model.sendEvent(EventType.ENTER_LEVEL_PAGE_IN_MAIN)
                                                model.updateNotification(
                                                    notification!!.copy(isEnteredLevelPageInMain = true)
                                                )
                                                // Hiding the bubble before navigating also disposes
                                                // the timer effect.
                                                shownLevelGuide = false
                                                onLevelGuide()
                                            },
                                        style = AppTypography.linkText.copy(color = Link)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
