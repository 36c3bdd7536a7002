/*
 * Shows a form where the user picks a gender and a birth year, with a greeting above it unless
 * compact is true. The three values come from UserInfoViewModel flows through collectAsState, so
 * any write to those states recomposes the screen. Gender buttons write the view model directly.
 * The birth-year row opens a modal bottom sheet holding a YearWheel, whose YearPickCallback saves
 * the year and closes the sheet. The remembered sheetVisible flag is shared by the row's tap
 * handler, the sheet's dismiss handler and that callback, and it alone decides whether the sheet
 * is composed.
 */
package ui.userinfo

import android.icu.util.Calendar
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dialog.YearWheel
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserInfoScreen(modifier: Modifier = Modifier, compact: Boolean = false, viewModel: UserInfoViewModel = viewModel()) {
    val nicknameState = viewModel.nicknameState.collectAsState()
    val genderState = viewModel.genderState.collectAsState()
    val birthYearState = viewModel.birthYearState.collectAsState()
    val typography = TypographyDefaults.typography
    // Lives in composition through remember, so it is reset to false if the screen leaves
    // composition while the sheet is open.
    val sheetVisible = remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    // Skipping the partial state makes the sheet open straight to full height with no half-height
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
    ) {
        // Reading the collected values here subscribes this Column to every emission, so a tap
        // that writes a new gender redraws borders and text colors.
        val nickname = nicknameState.value
        val gender = genderState.value
        val birthYear = birthYearState.value

        if (!compact) {
            // The resource is used as a format pattern with one argument, filled with the nickname
            // under the device's default locale.
            Text(
                text = String.format(Locale.getDefault(), stringResource(R.string.greeting_welcome), nickname),
                modifier = Modifier.padding(top = 30.dp),
                style = typography.headlineLarge.copy(color = AppColors.Primary),
            )

            Text(
                text = String.format(Locale.getDefault(), stringResource(R.string.greeting), nickname),
                modifier = Modifier.padding(top = 10.dp),
                style = typography.bodyLarge.copy(color = AppColors.Text02),
            )
        }

        Text(
            text = stringResource(R.string.gender),
            modifier = Modifier.padding(top = 30.dp),
            style = typography.headlineSmall.copy(color = AppColors.Primary),
        )

        Row(
            Modifier
                .padding(top = 6.dp)
                .fillMaxWidth()
        ) {
            // Gender codes are 0 male, 1 female and 2 other. Each button writes its code only when
            // it differs, so a repeat tap changes nothing. Only the selected button gets a Primary
            // border.
            Button(
                onClick = {
                    if (genderState.value != 0) {
                        // Written straight into the view model's state; the border and label color
                        // update on the next recomposition because they read gender.
                        viewModel.genderState.value = 0
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(2.2727273f),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                border = BorderStroke(1.dp, if (gender == 0) AppColors.Primary else Color.White),
                contentPadding = PaddingValues(0.dp),
            ) {
                Text(
                    text = stringResource(R.string.male),
                    style = typography.bodyLargeB.copy(color = if (gender == 0) AppColors.Primary else AppColors.Text01),
                )
            }

            Spacer(Modifier.width(14.dp))

            Button(
                onClick = {
                    if (genderState.value != 1) {
                        viewModel.genderState.value = 1
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(2.2727273f),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                border = BorderStroke(1.dp, if (gender == 1) AppColors.Primary else Color.White),
                contentPadding = PaddingValues(0.dp),
            ) {
                Text(
                    text = stringResource(R.string.female),
                    style = typography.bodyLargeB.copy(color = if (gender == 1) AppColors.Primary else AppColors.Text01),
                )
            }

            Spacer(Modifier.width(14.dp))

            Button(
                onClick = {
                    if (genderState.value != 2) {
                        viewModel.genderState.value = 2
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(2.2727273f),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                border = BorderStroke(1.dp, if (gender == 2) AppColors.Primary else Color.White),
                contentPadding = PaddingValues(0.dp),
            ) {
                Text(
                    text = stringResource(R.string.other),
                    style = typography.bodyLargeB.copy(color = if (gender == 2) AppColors.Primary else AppColors.Text01),
                )
            }
        }

        Text(
            text = stringResource(R.string.birth_year),
            modifier = Modifier.padding(top = 30.dp),
            style = typography.headlineSmall.copy(color = AppColors.Primary),
        )

        // The outer padding sits outside the white rounded background and the vertical padding
        // sits inside it, so the text gets 10 dp of white above and below.
        Box(
            Modifier
                .padding(top = 6.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(14.dp))
                .padding(vertical = 10.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    sheetVisible.value = true
                },
        ) {
            Text(
                text = birthYear?.toString() ?: stringResource(R.string.select_year),
                modifier = Modifier.align(Alignment.Center),
                style = typography.bodyLargeB.copy(color = if (birthYear == null) AppColors.Text01 else AppColors.Primary),
            )
        }
    }

    // The sheet exists only while the flag is true; a swipe down or outside tap triggers
    // onDismissRequest, which clears it and removes the sheet.
    if (sheetVisible.value) {
        ModalBottomSheet(
            onDismissRequest = { sheetVisible.value = false },
            sheetState = sheetState,
            containerColor = Color.White,
        ) {
            // With a current year of Y and no saved value, the wheel starts at Y - 25; a saved
            // value is used as is, even outside the range built below.
            val cur = if (birthYearState.value != null) birthYearState.value!! else Calendar.getInstance().get(Calendar.YEAR) - 25 // 입력된 값이 없으면 25세로 기본값 지정

            // Each bound uses its own Calendar instance set relative to today, so only the YEAR
            // field matters.
            val minCal = Calendar.getInstance()
            minCal.set(Calendar.YEAR, minCal.get(Calendar.YEAR) - 120)

            val maxCal = Calendar.getInstance()
            maxCal.set(Calendar.YEAR, maxCal.get(Calendar.YEAR) - 13)
            // The list holds every year from Y - 120 to Y - 13 inclusive, 108 entries in all,
            // which limits the pickable ages to 13 through 120.
            val limit = IntRange(minCal.get(Calendar.YEAR), maxCal.get(Calendar.YEAR)).toList()

            // A new YearPickCallback is built on each recomposition of the sheet content, wrapping
            // the same view model and flag.
            YearWheel(
                cur,
                limit,
                YearPickCallback(viewModel, sheetVisible)
            )
        }
    }
}
