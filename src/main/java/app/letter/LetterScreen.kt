/*
 * Renders one letter flow: it collects the view model's phase and text, picks a background
 * gradient, draws an action bar whose icon, title and Next button follow the phase, and swaps the
 * body between the intro, date, write and done screens. Dialog properties live in a remembered
 * nullable state, and the screen draws a dialog only while that state is non-null. Confirming the
 * dialog shows loading and then submits the letter from the view model's scope.
 */
package app.letter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.LetterViewModel
import kotlinx.coroutines.launch
import analytics.Analytics
import app.dialog.ShowProperties
import model.DialogState
import navigation.LetterPhase
import app.textfield.drawActionBar
import topbar.TopBarIcon
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

@Composable
fun LetterScreen(
    model: LetterViewModel = viewModel(),
    letter: ContentData.Letter,
    onNav: () -> Unit,
    onDone: () -> Unit,
    onMembership: () -> Unit,
    onRequestPermission:() -> Unit
){
    val context = LocalContext.current
    // Each change of phase recomposes the screen, so the background, icon, title and body all
    // re-derive from this single value.
    val route = model.routeState.collectAsState()
    //내용
    val content = model.content.collectAsState()
    //인트로 화면에서만 앱 기본 그라데이션 사용
    val appBg = model.useAppGradient && route.value == LetterPhase.Intro
    // The app gradient needs both the flag and the Intro phase, so with useAppGradient true but
    // phase Write, the letter's own colors are used.
    val backgroundColor = if (appBg) {
        Brush.linearGradient(
            listOf(
                AppColors.appGradientStart,
                AppColors.appGradientEnd
            )
        )
    } else {
        // This branch requires letter.backgroundColor to be non-null, or the !! throws. The stored
        // values carry no '#': "FFAA00" becomes "#FFAA00". A string parseColor cannot read makes
        // it throw IllegalArgumentException.
        val from = Color( android.graphics.Color.parseColor("#${ letter.backgroundColor!!.gradationFrom }") )
        val to = Color( android.graphics.Color.parseColor("#${ letter.backgroundColor.gradationTo }") )
        Brush.linearGradient(listOf(from, to))
    }
    // Null means no dialog. Because the state is held with remember, it survives recomposition but
    // belongs only to this composition.
    val tempState = remember {  mutableStateOf<DialogState?>(null) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Done gets TopBarIcon.Gone, while Intro and every other phase get an icon, and clicks on
        // it go to onNav whatever the phase.
        val actionIcon = when (route.value) {
            LetterPhase.Intro -> TopBarIcon.Close
            LetterPhase.Done -> TopBarIcon.Gone
            else -> TopBarIcon.Back
        }
        val title = when (route.value) {
            LetterPhase.Write -> stringResource(R.string.title_date)
            else -> ""
        }
        drawActionBar(
            title = title,
            content = {
                if (route.value == LetterPhase.Write) {
                    Box(Modifier
                        .height(44.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // The call returns a function that is invoked at once on each tap. It
                            // receives tempState, the same state that decides below whether the
                            // dialog is shown.
                            LetterWriteAction(context, content, tempState, model)()
                        }
                    ){
                        // The label turns to the disabled color when the text is null or blank.
                        Text(
                            text = stringResource(R.string.common_btn_arrow_next),
                            modifier = Modifier.align(Alignment.Center),
                            style = TypographyDefaults.default.actionText.copy(
                                color = if (content.value.isNullOrBlank())
                                    AppColors.textDisabled else AppColors.textEnabled
                            )
                        )
                    }
                }
            },
            icon = actionIcon,
            onClick = onNav,
        )
        // Any phase not listed draws only the action bar with an empty body.
        when (route.value) {
            LetterPhase.Intro -> {
                // These events are sent once each time this branch enters composition.
                LaunchedEffect(Unit) { Analytics.logEvent("LetterIntroEnter") }
                LetterIntro(
                    letter = letter,
                    onMembership = onMembership
                )
            }
            LetterPhase.Done -> {
                LetterDoneScreen(
                    onDone = onDone,
                    onRequestPermission = onRequestPermission
                )
            }
            LetterPhase.Date -> {
                LaunchedEffect(Unit) { Analytics.logEvent("LetterdateEnter") }
                LetterDateScreen()
            }
            LetterPhase.Write -> {
                LaunchedEffect(Unit) { Analytics.logEvent("LetterwriteEnter") }
                LetterWriteScreen()
            }
            else -> {}
        }
    }

    // The dialog is placed after the Column, so it draws over the whole screen.
    tempState.value?.let {
        ShowProperties(
            properties = it,
            onConfirm = {
                tempState.value = null
                model.setLoadingState(LoadingState.Show) //로딩 시작
                model.viewModelScope.launch {
                    // The work runs in viewModelScope rather than a composition scope, so
                    // submitting continues even if this screen leaves composition.
                    model.submitLetter()
                }
            },
            negativeButtonTitle = { tempState.value = null }
        )
    }
}
