/*
 * Lays out the emotion tags from ZalmeNoViewModel's flows in a horizontal pager, one list of tags
 * per page. This screen keeps no selection state of its own: a tap writes a new collection into
 * selectedEmotions, and collecting that flow recomposes every tag with its new colors. The pager's
 * page count follows selectedDiary, so a new emission repages the screen.
 */
package zalmeno

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.ZalmeNoViewModel

/**
 * The mood check's second page: the emotion tags of the chosen weather, eight to a page (as
 * EmotionTagsLoader groups them). A tap picks a tag or drops it again.
 */
@Composable
fun TagsScreen(model: ZalmeNoViewModel = viewModel()) {
    val typography = TypographyDefaults.typography
    // selectedDiary can hold null, which gives zero pages below.
    val pages by model.selectedDiary.collectAsState()
    val selected by model.selectedEmotions.collectAsState()
    // The page count is a lambda, so the pager reads the current pages each time and follows later
    // emissions of selectedDiary.
    val pagerState = rememberPagerState { pages?.size ?: 0 }
    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        Text(
            stringResource(R.string.tags_description),
            style = typography.headlineLarge.copy(color = AppColors.textPrimary)
        )
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.padding(top = 30.dp).fillMaxWidth().weight(1f)
        ) { page ->
            // Two tags to a row, four rows to a page.
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // page comes from the pager, which only asks for indices below pages.size, so the
                // index stays in range. chunked(2) pairs the tags. Eight tags give four rows of
                // two, and an odd count leaves one tag alone in the last row.
                pages.orEmpty()[page].chunked(2).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        row.forEach { tag ->
                            val isSelected = selected.contains(tag)
                            // The selected state swaps the colors: accent background with
                            // surface-colored text, against surface background with primary text.
                            Text(
                                text = "#" + tag.name,
                                modifier = Modifier
                                    .weight(1f)
                                    .background(if (isSelected) AppColors.accent else AppColors.surface, RoundedCornerShape(14.dp))
                                    .border(1.dp, AppColors.selectedBorder, RoundedCornerShape(14.dp))
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // A new collection is assigned rather than the old one
                                        // changed, so the flow receives a new value and emits it.
                                        // For example, with selected {a}, tapping b gives {a, b},
                                        // and tapping a then gives {b}. The lambda uses the
                                        // selected value from the last composition.
                                        model.selectedEmotions.value = if (isSelected) selected - tag else selected + tag
                                    }
                                    .padding(vertical = 14.dp),
                                textAlign = TextAlign.Center,
                                style = typography.bodyLarge.copy(color = if (isSelected) AppColors.surface else AppColors.textPrimary)
                            )
                        }
                    }
                }
            }
        }
    }
}
