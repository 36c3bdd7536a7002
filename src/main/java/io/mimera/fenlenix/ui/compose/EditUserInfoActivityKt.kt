/*
 * Renders the profile editing screen: a scrollable list of nickname, personal info, job and
 * interest rows built from the view model's state flows. Tapping a row selects that step, which
 * overlays an editor panel on the list and adds a save button below it. The action bar then shows
 * a back icon, and for some steps a delete action. Save and delete results arrive through
 * saveState and deleteAccountState; effects react to each non-idle result, show an error toast on
 * failure, and reset the flow to Idle. A local message state drives a toast that hides itself
 * after two seconds, and a local flag opens the delete confirmation dialog for the current step.
 */
package io.mimera.fenlenix.ui.compose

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.textfield.drawActionBar
import app.textfield.Button as PrimaryButton
import app.dialog.PropertiesDialog as ConfirmDialog
import ui.userinfo.InterestScreen as InterestEditor
import ui.userinfo.showJobs as JobEditor
import ui.userinfo.showNameEditor as NicknameEditor
import ui.userinfo.UserInfoScreen as PersonalInfoEditor
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import fenlenix.theme.AppColors.DeleteTextColor
import fenlenix.theme.AppColors.DividerColor
import fenlenix.theme.AppColors.EditPanelBackground
import fenlenix.theme.AppColors.HintTextColor
import fenlenix.theme.AppColors.LabelTextColor
import fenlenix.theme.AppColors.ToastBackground
import fenlenix.theme.AppColors.ValueTextColor
import topbar.TopBarIcon as NavIcon
import model.DialogState as DialogData
import io.mimera.fenlenix.repository.network.ApiResult as RequestState
import userinfo.UserInfoStep as EditStep

/**
 * onNav is called only when the close icon is pressed with no step selected. By default model is
 * the instance viewModel() returns from the nearest ViewModelStoreOwner, so the editor composables
 * can reach the same state.
 */
@Composable
fun EditUserInfoScreen(
    onNav: () -> Unit,
    model: UserInfoViewModel = viewModel()
) {
    val currentContext = LocalContext.current

    // observedUserData holds the stored profile, and the other states hold the values being
    // edited. The save button's label and enabled state come from comparing the two.
    val observedUserData by model.userDataState.collectAsState()
    val currentStep by model.selectedOption.collectAsState()
    val nicknameState by model.nicknameState.collectAsState()
    val genderState by model.genderState.collectAsState()
    val birthYearState by model.birthYearState.collectAsState()
    val jobState by model.jobState.collectAsState()
    val interestState by model.interestsState.collectAsState()

    // Despite its name, this flag controls the delete confirmation dialog at the end of the
    // function. Only ConfirmButton in the action bar sets it, and either dialog button clears it.
    val showButton = remember { mutableStateOf(false) }
    // Message shown in the toast box at the bottom
    val editFieldState = remember { mutableStateOf<String?>(null) }

    val saveState by model.saveState.collectAsState()
    val deleteState by model.deleteAccountState.collectAsState()
    val scrollState = rememberScrollState()

    // The effect restarts on every new saveState value. An Error result closes the open step and
    // shows the save error toast. Any other non-idle result is only reset. Writing Idle back makes
    // an equal later result count as a new value, so a second identical error still re-runs this
    // effect. The restart caused by the reset does nothing, because Idle is skipped.
    LaunchedEffect(saveState) {
        if (saveState !is RequestState.Idle<*>) {
            if (saveState is RequestState.Error) {
                model.selectOption(null)
                editFieldState.value = currentContext.getString(R.string.save_error)
            }
            model.setSaveState(RequestState.Idle(null, null, null))
        }
    }

    // This works like the save effect, but uses its own error text and resets by writing the
    // flow's value directly instead of going through a setter.
    LaunchedEffect(deleteState) {
        if (deleteState !is RequestState.Idle<*>) {
            if (deleteState is RequestState.Error) {
                model.selectOption(null)
                editFieldState.value = currentContext.getString(R.string.updateuser_error)
            }
            model.deleteAccountState.value = RequestState.Idle(null, null, null)
        }
    }

    // The effect is keyed on the message, so each new message disposes the previous run and
    // cancels its timer before a fresh 2000 ms timer starts. Example: message A at 0 s and message
    // B at 1.5 s means A's job is cancelled and B hides at 3.5 s. Leaving the composition also
    // cancels the pending hide.
    DisposableEffect(editFieldState.value) {
        var hideJob: Job? = null
        if (editFieldState.value != null) {
            // The scope is created here and not tied to the composition, so the cancel in
            // onDispose is what stops a pending hide. It runs on Main because it writes Compose
            // state.
            hideJob = CoroutineScope(Dispatchers.Main).launch {
                delay(2000L)
                editFieldState.value = null
            }
        }
        onDispose { hideJob?.cancel() }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // The title is blank while a step is open. The content slot shows a delete action only for
        // Personal, Job and Interest, and only when the stored profile already has that data;
        // Nickname never gets one.
        drawActionBar(
            title = if (currentStep != null) "" else stringResource(R.string.edit_user_info_title),
            content = {
                when (currentStep) {
                    EditStep.Personal -> {
                        // Personal offers deletion only when both gender and birth year are
                        // stored, not just one of them.
                        if (observedUserData?.gender != null && observedUserData?.birthYear != null) {
                            ConfirmButton { showButton.value = true }
                        }
                    }
                    EditStep.Job -> {
                        if (observedUserData?.job != null) {
                            ConfirmButton { showButton.value = true }
                        }
                    }
                    EditStep.Interest -> {
                        if (observedUserData?.interests != null) {
                            ConfirmButton { showButton.value = true }
                        }
                    }
                    else -> {}
                }
            },
            icon = if (currentStep != null) NavIcon.Back else NavIcon.Close,
            onClick = {
                if (currentStep != null) {
                    // Back with a step open calls loadUserInfo before clearing the step. With no
                    // step open, the same icon is Close and leaves through onNav.
                    model.loadUserInfo()
                    model.selectOption(null)
                } else {
                    onNav()
                }
            }
        )

        // weight(1f) gives this Box the height left between the action bar and the bottom button.
        // Its children stack in order: the list, then the editor panel over it, then the toast
        // over both.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(16.dp)
            ) {
                Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(DividerColor))

                // Each row uses a null indication, so a tap selects its step without a ripple.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { model.selectOption(EditStep.Nickname) },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(
                            text = stringResource(R.string.nickname),
                            style = AppTypography.label.copy(color = LabelTextColor)
                        )
                        Text(
                            text = nicknameState,
                            modifier = Modifier.padding(top = 2.dp),
                            style = AppTypography.body.copy(color = ValueTextColor)
                        )
                    }
                    Image(painter = painterResource(R.drawable.ic_arrow_right), contentDescription = null)
                }

                Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(DividerColor))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { model.selectOption(EditStep.Personal) },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(
                            text = stringResource(R.string.personal_info),
                            style = AppTypography.label.copy(color = LabelTextColor)
                        )
                        // The summary is built from the edited genderState and birthYearState, not
                        // from observedUserData as the job and interest rows are. Gender code 0
                        // maps to male, 1 to female, and any other number to other. Example:
                        // gender 1 with birth year N gives the female text followed by ", N". A
                        // year alone gives just N.
                        val personalInfo = StringBuilder()
                        genderState?.let {
                            personalInfo.append(
                                when (it) {
                                    0 -> stringResource(R.string.gender_male)
                                    1 -> stringResource(R.string.gender_female)
                                    else -> stringResource(R.string.gender_other)
                                }
                            )
                        }
                        birthYearState?.let {
                            // The separator is added only when a gender was written first, so a
                            // year alone has no leading comma.
                            if (personalInfo.isNotEmpty()) personalInfo.append(", ")
                            personalInfo.append(it.toString())
                        }
                        // The same emptiness check picks both the hint style and the not_entered
                        // text, so the placeholder always appears in hint colours.
                        val personalStyle = if (personalInfo.toString().isEmpty()) {
                            AppTypography.hint.copy(color = HintTextColor)
                        } else {
                            AppTypography.body.copy(color = ValueTextColor)
                        }
                        var personalText = personalInfo.toString()
                        if (personalText.isEmpty()) {
                            personalText = stringResource(R.string.not_entered)
                        }
                        Text(
                            text = personalText,
                            modifier = Modifier.padding(top = 2.dp),
                            style = personalStyle
                        )
                    }
                    Image(painter = painterResource(R.drawable.ic_arrow_right), contentDescription = null)
                }

                Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(DividerColor))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { model.selectOption(EditStep.Job) },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(
                            text = stringResource(R.string.job),
                            style = AppTypography.label.copy(color = LabelTextColor)
                        )
                        // The job row reads the stored job string, so it keeps showing the saved
                        // value while a different job is being edited.
                        val jobStyle = if (observedUserData?.job != null) {
                            AppTypography.body.copy(color = ValueTextColor)
                        } else {
                            AppTypography.hint.copy(color = HintTextColor)
                        }
                        Text(
                            text = observedUserData?.job ?: stringResource(R.string.not_entered),
                            modifier = Modifier.padding(top = 2.dp),
                            style = jobStyle
                        )
                    }
                    Image(painter = painterResource(R.drawable.ic_arrow_right), contentDescription = null)
                }

                Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(DividerColor))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { model.selectOption(EditStep.Interest) },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(
                            text = stringResource(R.string.interest),
                            style = AppTypography.label.copy(color = LabelTextColor)
                        )
                        val interestStyle = if (observedUserData?.interests != null) {
                            AppTypography.body.copy(color = ValueTextColor)
                        } else {
                            AppTypography.hint.copy(color = HintTextColor)
                        }
                        // A null list shows not_entered in hint style. A non-null empty list joins
                        // to an empty string, but still uses the body style.
                        Text(
                            text = observedUserData?.interests?.joinToString(", ")
                                ?: stringResource(R.string.not_entered),
                            modifier = Modifier.padding(top = 2.dp),
                            style = interestStyle
                        )
                    }
                    Image(painter = painterResource(R.drawable.ic_arrow_right), contentDescription = null)
                }

                Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(DividerColor))
            }

            // The panel is drawn only while a step is selected. Every editor receives the same
            // modifier and true.
            currentStep?.let { step ->
                // The click handler only keeps touches from reaching the list below
                val panelModifier = Modifier
                    .padding(horizontal = 16.dp)
                    .background(EditPanelBackground)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {}
                when (step) {
                    EditStep.Nickname -> NicknameEditor(panelModifier, true)
                    EditStep.Personal -> PersonalInfoEditor(panelModifier, true)
                    EditStep.Job -> JobEditor(panelModifier, true)
                    EditStep.Interest -> InterestEditor(panelModifier, true)
                }
            }

            // The toast is declared last in the Box, so it draws above the editor panel, 34 dp
            // from the bottom.
            editFieldState.value?.let { message ->
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 34.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(5))
                        .background(ToastBackground)
                        .padding(horizontal = 16.dp, vertical = 7.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = message,
                        style = AppTypography.toast.copy(color = Color.White)
                    )
                }
            }
        }

        // The save button sits outside the weighted Box, so it stays below the list area instead
        // of scrolling with it.
        currentStep?.let { step ->
            val buttonTextRes = when (step) {
                EditStep.Nickname -> R.string.edit_complete
                // Register appears only when both gender and birth year are unset in the stored
                // profile. If either one is present, the label is edit_complete.
                EditStep.Personal -> if (observedUserData?.gender == null && observedUserData?.birthYear == null) {
                    R.string.register
                } else {
                    R.string.edit_complete
                }
                EditStep.Job -> if (observedUserData?.job == null) R.string.register else R.string.edit_complete
                EditStep.Interest -> if (observedUserData?.interests == null) R.string.register else R.string.edit_complete
            }
            // Each step enables saving only when a value is present and differs from what is
            // stored. Example: stored nickname "abc" with draft "abc" or "" gives false, and draft
            // "abd" gives true.
            val buttonEnabled = when (step) {
                EditStep.Nickname ->
                    nicknameState.isNotEmpty() && observedUserData?.nickname != nicknameState
                // Both parts must be present, and a change to either one is enough to enable
                // saving.
                EditStep.Personal ->
                    genderState != null && birthYearState != null &&
                        (observedUserData?.gender != genderState || observedUserData?.birthYear != birthYearState)
                // The stored job string is compared with the selected job's name, while the save
                // handler below sends the job's uuid instead.
                EditStep.Job ->
                    jobState != null && observedUserData?.job != jobState?.name
                // Selected interest names are collected in selection order and compared with the
                // stored interests. An empty or null selection keeps the button disabled.
                EditStep.Interest -> {
                    val names = ArrayList<String>()
                    interestState?.forEach { names.add(it.name) }
                    names.isNotEmpty() && observedUserData?.interests != names
                }
            }
            PrimaryButton(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp).fillMaxWidth(),
                text = stringResource(buttonTextRes),
                enabled = buttonEnabled,
                onClick = {
                    when (currentStep) {
                        // A nickname that fails the pattern is not sent. nicknameError is set
                        // instead, for the editor to react to. The pattern's * would accept an
                        // empty string, but an empty nickname already disables the button.
                        EditStep.Nickname -> {
                            // Latin letters, digits and Hangul only
                            val pattern = Pattern.compile("^[a-zA-Z0-9\\u3131-\\u314e\\u314f-\\u3163\\uac00-\\ud7a3]*\$")
                            if (pattern.matcher(nicknameState).matches()) {
                                model.updateUserInfo(nickname = nicknameState)
                            } else {
                                model.nicknameError.value = true
                            }
                        }
                        // The button is enabled for this step only when both values are non-null,
                        // so a save through it never sends nulls.
                        EditStep.Personal -> model.updateUserInfo(gender = genderState, birthYear = birthYearState)
                        EditStep.Job -> model.updateUserInfo(job = jobState?.uuid)
                        EditStep.Interest -> {
                            // The enabled check needs a non-empty selection, which requires
                            // interestState to be non-null, so the !! holds whenever the button
                            // can be pressed.
                            val uuids = ArrayList<String>()
                            interestState!!.forEach { uuids.add(it.uuid) }
                            model.updateUserInfo(interests = uuids)
                        }
                        null -> {}
                    }
                }
            )
        }
    }

    // The dialog is composed after the main Column, so it appears above everything. Title and
    // message follow the current step. Nickname and null fall back to empty strings, though the
    // flag is only set from the Personal, Job and Interest branches.
    if (showButton.value) {
        val dialogTitle = when (currentStep) {
            EditStep.Personal -> stringResource(R.string.delete_personal_info_title)
            EditStep.Job -> stringResource(R.string.delete_job_title)
            EditStep.Interest -> stringResource(R.string.delete_interest_title)
            else -> ""
        }
        val dialogMessage = when (currentStep) {
            EditStep.Personal -> stringResource(R.string.delete_personal_info_message)
            EditStep.Job -> stringResource(R.string.delete_job_message)
            EditStep.Interest -> stringResource(R.string.delete_interest_message)
            else -> ""
        }
        // The arguments are passed by position: the title, message and confirm and cancel labels,
        // then the confirm action, then the dismiss action.
        ConfirmDialog(
            DialogData(
                dialogTitle,
                dialogMessage,
                stringResource(R.string.delete_confirm),
                stringResource(R.string.delete_cancel)
            ),
            {
                // Confirming deletes the current step's data and closes the dialog. The result
                // comes back through deleteAccountState, handled by the effect above.
                model.deleteUserInfo(currentStep!!)
                showButton.value = false
            },
            { showButton.value = false }
        )
    }
}

/**
 * ConfirmButton is a 48 dp high, ripple-free tap area showing the delete_info text in the delete
 * colour. The screen uses it to open the delete confirmation through the caller's onClick.
 */
@Composable
fun ConfirmButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(48.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.delete_info),
            textAlign = TextAlign.Center,
            style = AppTypography.button.copy(color = DeleteTextColor)
        )
    }
}
