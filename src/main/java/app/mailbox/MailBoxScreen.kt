/*
 * Renders the mailbox as one screen that switches between the letter list and one letter's detail,
 * driven by the view model's route state and selected letter flows. Both flows are collected as
 * Compose state, so each emission recomposes the title, the top-bar icon and the body together. A
 * local flag shows a dialog from the detail action, and confirming it sets the loading state and
 * reloads letters. Back or close goes to the caller through onNav, and picking a letter goes
 * through onLetter.
 */
package app.mailbox

import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import analytics.Analytics
import app.dialog.PropertiesDialog
import app.textfield.drawActionBar
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.viewmodels.MailBoxViewModel
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import model.DialogState
import navigation.MailBoxPage
import topbar.TopBarIcon

@Composable
fun MailBoxScreen(
    model: MailBoxViewModel = viewModel(),
    onNav: () -> Unit,
    onLetter: () -> Unit
){
    // Route state picks the page, and every later branch compares it against MailBoxPage.Home or
    // MailBoxPage.Detail.
    val state by model.routeState.collectAsState()
    val letter by model.selectedLetter.collectAsState()
    val ctx = LocalContext.current
    // This flag is remembered across recompositions but not across recreation of the composition,
    // so the dialog closes when the screen is rebuilt.
    val dialog = remember { mutableStateOf(false) }
    if(dialog.value)
        PropertiesDialog(
            properties = DialogState(
                ctx.getString(R.string.editfailed_description_1),
                ctx.getString(R.string.editfailed_description_2),
                ctx.getString(R.string.editfailed_description_3),
                ctx.getString(R.string.editfailed_description_4)),
            onDismiss = { dialog.value = false },
            onConfirm = {
                dialog.value = false
                model.loadingState.value = LoadingState.Show
                model.viewModelScope.launch {
                    // The loading state is already Show when loadLetters starts. The coroutine
                    // runs in viewModelScope, so leaving this screen does not cancel it.
                    model.loadLetters()
                }
            },
        )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.horizontalGradient(
                listOf(
                    ComposeColor(Color.parseColor("#E99A54")),
                    ComposeColor(Color.parseColor("#ECD8BC"))
                )
            ))
            .statusBarsPadding()
            .navigationBarsPadding()
    ){

        // On Home the title is fixed. On Detail it is the selected letter's receiving date in the
        // letterdetail_header pattern, or empty when no letter is selected.
        val title = if(state == MailBoxPage.Home)
            stringResource(R.string.mail_header)
        else letter?.run {
            val cal = Calendar.getInstance()
            cal.timeInMillis = receivingTimestamp
            // Calendar months are zero-based, hence the + 1: a timestamp on 5 March gives MONTH 2
            // and prints 3. The date follows the device's default time zone and locale.
            String.format(
                Locale.getDefault(),
                stringResource(R.string.letterdetail_header),
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DATE)
            )!!
        }?: ""
        // Home shows a close icon and Detail a back icon, but both call onNav, so the caller
        // decides what each does.
        drawActionBar(
            title = title,
            content = {
                // Only the letter detail offers the action that opens the dialog
                if(state == MailBoxPage.Detail)
                    Box(
                        Modifier
                            .size(44.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { dialog.value = true }
                            ),
                        contentAlignment = Alignment.Center
                    ){
                        Image(
                            painter = painterResource(R.drawable.ic_mail_action),
                            contentDescription = null
                        )
                    }
            },
            icon = if(state == MailBoxPage.Home) TopBarIcon.Close else TopBarIcon.Back,
            onClick = onNav,
        )

        // Weight 1f gives the body all the height left under the action bar.
        Box(Modifier.fillMaxWidth().weight(1f)){
            when(state){
                MailBoxPage.Home -> MailListScreen(onLetter = onLetter)
                MailBoxPage.Detail -> {
                    // With no selected letter, the detail page draws nothing below the bar.
                    if(letter != null){
                        // Because it is keyed on Unit, the event is logged once each time the
                        // detail branch enters composition, not on every recomposition.
                        LaunchedEffect(Unit) {
                            Analytics.logEvent("LetterdetailEnter", emptyArray(), null)
                        }

                        MailDetailScreen(
                            detail = letter!!,
                            onRead = {
                                model.viewModelScope.launch {
                                    model.markAsRead()
                                }
                            })
                    }
                }
            }
        }
    }
}
