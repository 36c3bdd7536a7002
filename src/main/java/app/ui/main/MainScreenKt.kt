/*
 * Builds the app's main tabbed screen: a content area above a row of four tab items, with up to
 * three bottom sheets layered on top. The content area and every tab item read the current Screen
 * from MainViewModel's screenState, so changing that one value both swaps the shown screen and
 * moves the tab highlight. Tab clicks set screenState, either directly or through setScreen, after
 * doing tab-specific work. Leaving Gardening clears its pending state, entering History resets
 * HistoryViewModel's paging, and entering Gardening without stored weather data diverts to a
 * weather prompt instead. Each sheet is shown from its own MainViewModel flow and closes by
 * writing that flow back.
 */
package app.ui.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import io.mimera.fenlenix.EmotionHistoryData
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import io.mimera.fenlenix.viewmodels.HistoryViewModel
import io.mimera.fenlenix.viewmodels.MainViewModel
import java.util.Locale
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as FenlenixTypography
import analytics.Analytics
import app.dialog.NicknameBottomSheet
import app.gardening.GardeningScreen
import app.history.HistoryScreen
import navigation.Screen
import app.textfield.Button as PrimaryButton
import app.ui.home.HomeScreen

/**
 * The view models default to viewModel(), so NavItem's own viewModel() call for MainViewModel gets
 * this same instance when both resolve against the same ViewModelStoreOwner; tab highlighting and
 * the content switch then read one shared screenState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(
    mainViewModel: MainViewModel = viewModel(),
    gardeningViewModel: GardeningViewModel = viewModel(),
    historyViewModel: HistoryViewModel = viewModel(),
    onLevelGuide: () -> Unit,
    onContent: (ContentData) -> Unit,
    onWeather: (Boolean) -> Unit,
    onEmotionHistory: (EmotionHistoryData) -> Unit,
    onProgramHistory: (HistoryData) -> Unit,
    onMailBox: () -> Unit,
    onMembership: () -> Unit,
    onEvent: () -> Unit,
    keyboardHide: () -> Unit,
) {
    val context = LocalContext.current
    // Each collectAsState subscribes to a flow and recomposes this function when its value
    // changes; the delegates turn them into plain values for the branches and sheets below.
    val screenState by mainViewModel.screenState.collectAsState()
    val gardenData by mainViewModel.gardenData.collectAsState()
    val eventInfo by mainViewModel.eventInfo.collectAsState()
    val levelUpState by mainViewModel.levelUpState.collectAsState()
    val gardenImageUrl by mainViewModel.gardenImageUrl.collectAsState()
    val showLetterEventFlag by mainViewModel.showLetterEventFlag.collectAsState()
    val emergencyFlag by mainViewModel.emergencyFlag.collectAsState()
    // The level-up animation is loaded and remembered once here, but is drawn only when the
    // level-up sheet sets showAnimation.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.garden_level_up))
    // skipPartiallyExpanded = true opens the level-up sheet straight to full height with no
    // half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Bottom
    ) {
        // weight(1f) gives the content area all the height left after the tab row, which keeps the
        // row pinned to the bottom.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // With a null screenState nothing is drawn here, and no tab appears selected because
            // no NavItem's ownScreen equals null.
            when (screenState) {
                Screen.Home -> HomeScreen(
                    onLevelGuide = onLevelGuide,
                    onWeather = { onWeather(false) },
                    onMailBox = onMailBox
                )
                Screen.Gardening -> GardeningScreen(
                    onContent = onContent,
                    onMembership = onMembership,
                    keyboardHide = keyboardHide
                )
                Screen.History -> {
                    // This call runs once each time this branch enters composition, not on every
                    // recomposition of it.
                    LaunchedEffect(Unit) {
                        Analytics.logEvent("GardenHistoryEnter", emptyArray(), null)
                    }
                    HistoryScreen(
                        onEmotionHistory = onEmotionHistory,
                        onProgramHistory = onProgramHistory
                    )
                }
                Screen.MyPage -> HomeMyPageScreen()
                null -> {}
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp)
        ) {
            // Each tab gets weight(1f), so the four tabs split the row width equally.
            NavItem(
                Modifier.weight(1f),
                ownScreen = Screen.Home,
                onClick = {
                    if (screenState == Screen.Gardening) {
                        // Leaving Gardening for any tab resets the garden action and pending
                        // states to empty. The Home, History and MyPage handlers all
                        // repeat this.
                        gardeningViewModel.gardenActionState.value = emptySet()
                        gardeningViewModel.gardenPendingState.value = emptyMap()
                    }
                    if (screenState != Screen.Home) {
                        // A click on the tab that is already shown does nothing beyond the
                        // Gardening cleanup above.
                        mainViewModel.screenState.value = Screen.Home
                    }
                }
            )
            // This tab does not clear gardening state, since the clear only applies when leaving
            // Gardening.
            NavItem(
                Modifier.weight(1f),
                ownScreen = Screen.Gardening,
                onClick = {
                    if (screenState != Screen.Gardening) {
                        // Only stored weather data lets the tab switch, via setScreen. With none,
                        // the screen stays put: if firstWeather is set, the emergency sheet opens,
                        // otherwise onWeather(true) runs at once. Example: no weather data and
                        // firstWeather true gives the sheet; its button then calls
                        // onWeather(true), so both paths end there.
                        if (mainViewModel.loadWeatherData() == null) {
                            // When weather data is absent, a stored app preference is required
                            // here.
                            val appPreference = mainViewModel.loadAppPreference()!!
                            if (appPreference.firstWeather) {
                                mainViewModel.setEmergencyFlag(true)
                            } else {
                                onWeather(true)
                            }
                        } else {
                            mainViewModel.setScreen(Screen.Gardening)
                        }
                    }
                }
            )
            // Entering History resets each of the five page counters to 1 and each count to -1,
            // and nulls each history list. This happens before screenState changes, so
            // HistoryScreen's first composition already sees cleared data.
            NavItem(
                Modifier.weight(1f),
                ownScreen = Screen.History,
                onClick = {
                    if (screenState == Screen.Gardening) {
                        gardeningViewModel.gardenActionState.value = emptySet()
                        gardeningViewModel.gardenPendingState.value = emptyMap()
                    }
                    if (screenState != Screen.History) {
                        historyViewModel.totalPage = 1
                        historyViewModel.letterPage = 1
                        historyViewModel.talvomexPage = 1
                        historyViewModel.actionPage = 1
                        historyViewModel.breathePage = 1
                        historyViewModel.totalCount = -1
                        historyViewModel.letterCount = -1
                        historyViewModel.talvomexCount = -1
                        historyViewModel.actionCount = -1
                        historyViewModel.breatheCount = -1
                        historyViewModel.updateTotalHistory(null)
                        historyViewModel.updateLetterHistory(null)
                        historyViewModel.updateTalvomexHistory(null)
                        historyViewModel.updateActionHistory(null)
                        historyViewModel.updateBreatheHistory(null)
                        mainViewModel.screenState.value = Screen.History
                    }
                }
            )
            // Same pattern as the Home tab: clear gardening state if leaving Gardening, then
            // switch only if not already on MyPage.
            NavItem(
                Modifier.weight(1f),
                ownScreen = Screen.MyPage,
                onClick = {
                    if (screenState == Screen.Gardening) {
                        gardeningViewModel.gardenActionState.value = emptySet()
                        gardeningViewModel.gardenPendingState.value = emptyMap()
                    }
                    if (screenState != Screen.MyPage) {
                        mainViewModel.screenState.value = Screen.MyPage
                    }
                }
            )
        }
    }

    // 이벤트 바텀시트
    if (showLetterEventFlag && eventInfo?.letter != null) {
        // The sheet composes only while the flag is set and the event has a letter, and it needs
        // the user's data to be present to read the nickname.
        val userName = mainViewModel.userSource.data.value!!.nickname
        // All three callbacks clear the flag, which removes the sheet from composition; only
        // confirm logs the click and calls onEvent.
        NicknameBottomSheet(
            nickname = userName,
            onCancel = { mainViewModel.updateShowLetterEvent(false) },
            onConfirm = {
                Analytics.logEvent("Sheetevent2025WriteClick", emptyArray(), null)
                mainViewModel.updateShowLetterEvent(false)
                onEvent()
            },
            onDismiss = { mainViewModel.updateShowLetterEvent(false) }
        )
    }

    // 성장 팝업
    levelUpState?.let {
        // levelUpState is a nullable Boolean: null hides this sheet, while true and false pick the
        // text variants below. Both dismissal and the confirm button set it back to null.
        ModalBottomSheet(
            onDismissRequest = { mainViewModel.levelUpState.value = null },
            sheetState = sheetState,
            containerColor = Color.Transparent,
            contentColor = Color.Transparent
        ) {
            // Remembered inside the sheet content, so it starts false each time the sheet opens
            // and the animation waits for the image load below.
            var showAnimation by remember { mutableStateOf(false) }
            Box(modifier = Modifier.fillMaxWidth()) {
                // The 82 dp top padding leaves room above the white card, so the 240 dp animation
                // aligned to TopCenter overlaps the card's top edge.
                Column(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 82.dp)
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                        .padding(horizontal = 16.dp, vertical = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Box(
                            modifier = Modifier.size(60.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // onSuccess turns the animation on only after the garden image loads
                            // and only when levelUpState is true; a false value shows the card
                            // without animation.
                            AsyncImage(
                                model = gardenImageUrl,
                                contentDescription = null,
                                onSuccess = { showAnimation = levelUpState == true }
                            )
                        }
                        // The title resource is the format pattern and gardenLevel is its only
                        // argument; with gardenData null the argument passed is null.
                        Text(
                            text = String.format(
                                Locale.getDefault(),
                                stringResource(R.string.letter_pop_title),
                                gardenData?.gardenLevel
                            ),
                            modifier = Modifier.padding(top = 4.dp),
                            style = FenlenixTypography.H3.copy(color = AppColors.onSurface)
                        )
                        // Inside this let the state is non-null, so the !! holds; true selects the
                        // _2 strings here and below, false the _1 strings.
                        Text(
                            text = stringResource(if (levelUpState!!) R.string.letter_pop_desc1_2 else R.string.letter_pop_desc1_1),
                            modifier = Modifier.padding(top = 10.dp),
                            textAlign = TextAlign.Center,
                            style = FenlenixTypography.H3.copy(color = AppColors.onSurface)
                        )
                        Text(
                            text = stringResource(if (levelUpState!!) R.string.letter_pop_desc2_2 else R.string.letter_pop_desc2_1),
                            modifier = Modifier.padding(top = 10.dp),
                            textAlign = TextAlign.Center,
                            style = FenlenixTypography.SB1.copy(color = AppColors.onSurface)
                        )
                    }
                    PrimaryButton(
                        modifier = Modifier.padding(top = 30.dp, bottom = 44.dp),
                        text = stringResource(R.string.letter_pop_confirm),
                        onClick = { mainViewModel.levelUpState.value = null }
                    )
                }
                // Declared after the card in the same Box, so the animation draws on top of it.
                if (showAnimation) {
                    LottieAnimation(
                        composition = composition,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .size(240.dp)
                    )
                }
            }
        }
    }

    // 날씨 정보 없음 바텀시트
    if (emergencyFlag) {
        // This sheet uses the default sheet state. Dismissing only clears the flag, while the
        // button also calls onWeather(true).
        ModalBottomSheet(
            onDismissRequest = { mainViewModel.setEmergencyFlag(false) },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(painterResource(R.drawable.move_to_home), contentDescription = null)
                    Text(
                        text = stringResource(R.string.weather_not_found_title),
                        modifier = Modifier.padding(top = 10.dp),
                        textAlign = TextAlign.Center,
                        style = FenlenixTypography.H3.copy(color = AppColors.onSurface)
                    )
                }
                PrimaryButton(
                    modifier = Modifier.padding(top = 30.dp, bottom = 44.dp),
                    text = stringResource(R.string.weather_not_found_desc),
                    onClick = {
                        mainViewModel.setEmergencyFlag(false)
                        onWeather(true)
                    }
                )
            }
        }
    }
}

/**
 * Highlights itself by reading screenState rather than taking a selected flag, so it updates as
 * soon as any click changes the screen.
 */
@Composable
fun NavItem(
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel = viewModel(),
    ownScreen: Screen,
    onClick: () -> Unit,
) {
    val screenState by mainViewModel.screenState.collectAsState()
    // Passing this source with indication = null makes a click show no ripple or press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val selected = screenState == ownScreen
    Column(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .padding(vertical = 7.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(
                when (ownScreen) {
                    Screen.Home -> if (selected) R.drawable.s_home_on else R.drawable.s_home_off
                    Screen.Gardening -> if (selected) R.drawable.s_garden_on else R.drawable.s_garden_off
                    Screen.History -> if (selected) R.drawable.s_garden_history_on else R.drawable.s_garden_history_off
                    Screen.MyPage -> if (selected) R.drawable.s_mypage_on else R.drawable.s_mypage_off
                }
            ),
            contentDescription = null
        )
        Text(
            text = stringResource(
                when (ownScreen) {
                    Screen.Home -> R.string.garden_tab
                    Screen.Gardening -> R.string.gardening_tab
                    Screen.History -> R.string.history_tab
                    Screen.MyPage -> R.string.menu_tab
                }
            ),
            style = FenlenixTypography.C1.copy(color = if (selected) AppColors.primary else AppColors.muted)
        )
    }
}
