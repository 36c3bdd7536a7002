/*
 * Renders a job picker for the user-info flow from UserInfoViewModel state: a heading chosen by
 * showJobs, then the jobs held in jobListInfo laid out as two-column tiles. Each tile compares its
 * job with jobState, so the border and text colors follow whatever job the model currently holds.
 * Taps route through SelectJobAction with the tapped job.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as FenlenixTypography
import java.util.Locale

/**
 * Shows the job picker. showJobs true shows the title heading; false shows a caption built from
 * the nickname. Tapping a tile makes that job the model's job (SelectJobAction).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showJobs(
    modifier: Modifier = Modifier,
    showJobs: Boolean = false,
    model: UserInfoViewModel = viewModel()
) {
    // 선택된 |JOB|
    val selectedJob by model.jobState.collectAsState()
    // 사용자 Nickname
    val nickname by model.nicknameState.collectAsState()
    // Remembered so the tile grid keeps its scroll offset across recompositions.
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both branches keep 30dp top padding, so the grid starts at the same height whichever
        // heading is shown.
        if(showJobs) {
            Text(
                text = stringResource(R.string.title),
                modifier = Modifier.padding(top = 30.dp),
                color = AppColors.primary,
                style = FenlenixTypography.headlineSmall
            )
        } else {
            // The nickname is put into the j_keyword format string using the default locale, and
            // this text recomposes whenever nicknameState changes.
            Text(
                text = String.format(Locale.getDefault(), stringResource(R.string.j_keyword), nickname),
                modifier = Modifier.padding(top = 30.dp),
                color = AppColors.primary,
                style = FenlenixTypography.caption
            )
        }
        // weight(1f, fill = true) gives the grid all the Column height left after the heading.
        // Inside that bound, verticalScroll lets a long list scroll instead of growing past it.
        // maxItemsInEachRow caps each row at two tiles.
        FlowRow(
            modifier = Modifier
                .padding(top = 30.dp)
                .weight(weight = 1f, fill = true)
                .verticalScroll(scrollState),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            maxItemsInEachRow = 2
        ) {
            // If the data or its bundle is null, no tiles are drawn, but the heading above still
            // shows.
            model.jobListInfo.data.value?.bundle?.let { jobList ->
                jobList.forEachIndexed { index, job ->
                    val isSelected = (selectedJob == job)

                    // weight(1f) splits each row's width between its two tiles after the 20dp gap.
                    // With five jobs, index 4 sits alone in the third row, and the Spacer added
                    // after it takes the other share, so that tile stays half width instead of
                    // stretching. The same 14dp shape is used for background and border so their
                    // corners line up. The white border blends into the white background unless
                    // the tile is selected.
                    Box(
                        Modifier
                            .weight(1f)
                            .size(70.dp)
                            .background(Color.White, RoundedCornerShape(14.dp))
                            .border(
                                1.dp,
                                if (isSelected) AppColors.primary else Color.White,
                                RoundedCornerShape(14.dp)
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = SelectJobAction(model, job)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Selected tiles show the name in the emphasis color; all others use the
                        // secondary color.
                        Text(
                            text = job.name,
                            color = if (isSelected) AppColors.emphasis else AppColors.secondary,
                            textAlign = TextAlign.Center,
                            style = FenlenixTypography.bodySmall
                        )
                    }
                    // 홀수일 때 마지막 아이템 -- 가로 1줄 가득 채우도록 spacing 이용
                    if (index == jobList.lastIndex && jobList.size % 2 == 1) {
                        // the last item was in odd no. in the list && the list has odd no. of child
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
