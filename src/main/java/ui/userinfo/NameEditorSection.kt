/*
 * Renders the nickname entry form backed by UserInfoViewModel. Each edit is written straight into
 * nicknameState, and nicknameError chooses the status line under the field. showNameEditor
 * switches between the editing copy and the first-entry copy, which also adds an explanation
 * caption. In this composable the error flag is only ever reset to false, on an empty value or on
 * clear.
 */
package ui.userinfo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as FenlenixTypography
import app.textfield.TextField

@Composable
fun showNameEditor(
    modifier: Modifier = Modifier,
    showNameEditor: Boolean = false,
    model: UserInfoViewModel = viewModel()
) {
    // Both are collected, so typing and error changes recompose the field and the status text.
    val nickname by model.nicknameState.collectAsState()
    val error by model.nicknameError.collectAsState()
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
    ) {
        // The explanation caption appears only in first-entry mode.
        if(!showNameEditor) {
            Text(
                text = stringResource(R.string.explanation),
                modifier = Modifier.padding(top = 30.dp),
                color = AppColors.primary,
                style = FenlenixTypography.caption
            )
        }
        Text(
            text = if (showNameEditor) stringResource(R.string.change_name) else stringResource(R.string.InputUserName),
            modifier = Modifier.padding(top = 10.dp),
            color = AppColors.emphasis,
            style = FenlenixTypography.bodyLarge,
        )
        Text(
            text = stringResource(R.string.UserName),
            modifier = Modifier.padding(top = 30.dp),
            color = AppColors.primary,
            style = FenlenixTypography.headlineSmall
        )
        // The field is controlled: it displays nickname from the model, and every change goes back
        // to nicknameState, with maxLength 10 passed to the field.
        TextField(
            modifier = Modifier.padding(top = 6.dp),
            text = nickname,
            hint = "",
            onValueChanged = {
                if(it.isEmpty()) {
                    // Emptying the field drops any earlier error, while a nonempty edit leaves the
                    // flag as it was.
                    model.nicknameError.value = false
                }
                model.nicknameState.value = it
            },
            maxLength = 10,
            onClear = {
                model.nicknameError.value = false
                model.nicknameState.value = ""
            }
        )
        // The same error flag picks both the message and its color, so they always change
        // together.
        Text(
            text = if (error) stringResource(R.string.name_exist) else stringResource(R.string.name_no_exist),
            modifier = Modifier.padding(start = 10.dp, top = 6.dp),
            style = FenlenixTypography.btnM,
            color = if (error) AppColors.error else AppColors.secondary
        )
    }
}
