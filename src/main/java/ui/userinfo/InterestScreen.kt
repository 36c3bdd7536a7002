/*
 * Shows a two-column grid of selectable interest cards under a title built from the user's
 * nickname. It also shows a bottom message for two seconds when an unselected card is tapped while
 * three are already selected. Nickname and selection come from UserInfoViewModel flows, the cards
 * come from its interestListInfo data, and every tap goes to toggleInterest. A local flag links
 * the tap handler, the timer effect that clears it and the overlay that shows it.
 */
package ui.userinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import io.mimera.fenlenix.R

/**
 * The opt-in is needed for FlowRow. isLoading only swaps the header texts; the card grid still
 * renders from whatever bundle is loaded.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun InterestScreen(
    modifier: Modifier = Modifier,
    isLoading:Boolean = false,
    viewModel: UserInfoViewModel = viewModel(),
) {
    // Collected as Compose state so the title and the selection borders recompose whenever the
    // view model emits.
    val nickname by viewModel.nicknameState.collectAsState()
    val selectedInterests by viewModel.interestsState.collectAsState()
    val scrollState = rememberScrollState()

    val typography = TypographyDefaults.typography
    // Kept across recompositions; it is set to true only by the tap handler and back to false only
    // by the timer effect below.
    val animateInterestLimitMessage = remember { mutableStateOf(false) }

    // Keyed on the flag, so each change disposes the previous run; a true value starts a 2000 ms
    // timer that resets the flag to false and hides the message.
    DisposableEffect(animateInterestLimitMessage.value) {
        val scope = CoroutineScope(Dispatchers.Main)
        val job = if (animateInterestLimitMessage.value) {
            scope.launch {
                delay(2000L)
                animateInterestLimitMessage.value = false
            }
        } else null

        // Cancelling on dispose stops a pending reset when the flag changes or the screen leaves
        // composition.
        onDispose { job?.cancel() }
    }

    Box(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(modifier = Modifier.height(30.dp))
            // 소제목
            if(isLoading){
                Text(text = stringResource(R.string.interest_heading), style = typography.headlineSmall.copy(color = AppColors.primary))
            }else {
                Text(text = String.format(Locale.getDefault(), stringResource(R.string.interest_title), nickname), style = typography.headlineLarge.copy(color = AppColors.primary))

                Text(text = stringResource(R.string.interest_description), style = typography.bodyLarge.copy(color = AppColors.headlineLargeL))
            }

            // Read directly from the view model's value rather than collected; a null bundle
            // leaves the grid empty.
            val bundle = viewModel.interestListInfo.data.value?.bundle
            // At most two cards per row; weight(1f) gives the grid the remaining height, and
            // verticalScroll lets long lists scroll inside it.
            FlowRow(
               modifier = Modifier.padding(top = 30.dp).weight(1f).verticalScroll(scrollState),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                maxItemsInEachRow = 2,
            ) {
                bundle?.forEachIndexed { index, interest ->

                    val isSelected = selectedInterests?.contains(interest) == true

                    // weight(1f) splits each row equally between its two cards; indication = null
                    // removes the press ripple.
                    Box (modifier = Modifier.weight(1f).height(70.dp)
                        .background(Color.White, RoundedCornerShape(14.dp))
                        .border(1.dp, if (isSelected) AppColors.primary else Color.White, RoundedCornerShape(14.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            // 이미 3개가 선택된 상태에서 새 항목을 누르면 제한 메시지 표시
                            if (selectedInterests?.contains(interest) == false && selectedInterests?.size == 3 ) {
                                // The message is raised only for a fourth new pick; toggleInterest
                                // still runs afterwards, so the view model decides what happens to
                                // the selection.
                                animateInterestLimitMessage.value = true
                            }
                            viewModel.toggleInterest(interest)
                        }
                        ,
                        contentAlignment = Alignment.Center
                    ){
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = interest.emoji, )

                            Text( modifier = Modifier.padding(top = 2.dp),
                                text = interest.name,
                                color = if (isSelected) AppColors.headlineLargeL else AppColors.headlineLarge,
                                        // 선택 시 색 변경
                                style = typography.labelMedium,
                                textAlign = TextAlign.Center
                            )
                        }
                    }

                    // With 5 interests, index 4 is last and 5 % 2 == 1, so a spacer fills the
                    // empty second slot and the last card keeps half width instead of stretching
                    // across the row.
                    if (index == bundle.size - 1 && bundle.size % 2 == 1) { // 마지막 항목이면서 총 항목이 홀수일 때
                        Spacer(modifier = Modifier.weight(1f))
                    }

                }
            }
        }
        // Drawn after the column inside the Box, so it overlays the bottom of the grid while the
        // flag is true.
        if (animateInterestLimitMessage.value) {
            // 관심사 선택 제한 메시지
            Text(
                text = stringResource(R.string.interest_description),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 34.dp)
                    .fillMaxWidth()
                    .background(AppColors.toastBackground, RoundedCornerShape(5.dp))
                    .padding(vertical = 7.dp),
                style = typography.bodySmall.copy(color = Color.White),
                textAlign = TextAlign.Center
            )
        }
    }

}
