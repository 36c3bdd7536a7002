/*
 * Renders a program history screen in which a row of chips picks a ContentType on the
 * HistoryViewModel and a list below shows that type's entries, each drawn by HistoryItem. All
 * state comes from the view model's StateFlows, collected as Compose state. A chip tap calls
 * setContentType, which recomposes the list with another of the five collected lists. The first
 * page loads once on entry, and later pages load through ScrollCheckEffect whenever the list
 * reaches its end. Taps on entries are passed up through onProgramHistory and not handled here.
 */
package app.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.viewmodels.HistoryViewModel
import java.util.Calendar
import java.util.Locale
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as FenlenixTypography
import app.util.AppUtils

@Composable
fun ProgramHistoryList(
    model: HistoryViewModel = viewModel(),
    onProgramHistory: (historyData: HistoryData) -> Unit
){
    val cType by model.contentType.collectAsState()
    val bHistory by model.breatheHistory.collectAsState()
    val lHistory by model.letterHistory.collectAsState()
    val eHistory by model.talvomexHistory.collectAsState()
    val aHistory by model.actionHistory.collectAsState()
    val tHistory by model.totalHistory.collectAsState()
    // Label order must match the declaration order of ContentType, because each label's position
    // is used as an index into ContentType.values() to pick the chip's type.
    val tagList = listOf(
        stringResource(R.string.tab_breathe),
        stringResource(R.string.tab_letter),
        stringResource(R.string.tab_talvomex),
        stringResource(R.string.tab_action),
        stringResource(R.string.tab_total)
    )

    val scrollState = rememberLazyListState()
    // Keyed on Unit, so it runs once per entry into composition. A negative totalCount is read as
    // nothing loaded yet, so coming back with totalCount at zero or above does not reload the
    // first page.
    LaunchedEffect(Unit) {
        if(model.totalCount < 0) {
            model.loadProgramHistory()
        }
    }

    // Loads the next page once the list can no longer scroll forward
    LaunchedEffect(scrollState.canScrollForward) {
        // The effect restarts only when canScrollForward flips, so the lists passed in are the
        // ones captured at that moment, and growth of a list alone does not trigger another check.
        scrollState.ScrollCheckEffect(model, cType, bHistory, eHistory, aHistory, lHistory, tHistory)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        LazyRow(modifier = Modifier
            .padding(vertical = 16.dp)) {
            items(tagList) { tag ->
                val index = tagList.indexOf(tag)
                ContentTypeChip(
                    type = cType,
                    selectedType = ContentType.values()[index],
                    label = tag,
                    selected = index == tagList.lastIndex,
                    onSelect = { model.setContentType(it) }
                )
            }
        }
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(horizontal = 16.dp), state = scrollState) {
            // The else branch covers both ContentType.Total and a null cType, so the total list is
            // shown until a type is set.
            val list = when (cType) {
                ContentType.Breathe -> bHistory
                ContentType.Letter -> lHistory
                ContentType.Talvomex -> eHistory
                ContentType.Action -> aHistory
                else -> tHistory
            }
            // A null list renders no entries. An empty list renders one item with no content.
            if (list != null) {
                if(list.isEmpty())
                    item{}
                else
                    items(list) {
                        HistoryItem(history = it, onProgram = onProgramHistory)
                    }
            }
            // This item is always appended, so the column holds at least one item even when the
            // list is null.
            item {}
        }
    }
}

@Composable
fun HistoryItem(
    model: HistoryViewModel = viewModel(),
    history: HistoryData,
    onProgram: (history: HistoryData) -> Unit
){
    // viewModel() returns the instance already held by the same ViewModelStoreOwner, so every row
    // reads the same thumbnail map as the screen, keyed by contentId.
    val pathMap by model.thumbnailPaths.collectAsState()
    // The whole card is clickable. With indication = null no ripple is drawn, and the remembered
    // interaction source keeps one source per row across recompositions.
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White, RoundedCornerShape(10.dp))
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onProgram(history) }
        .padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.clip(RoundedCornerShape(10.dp))) {
            when(history){
                is HistoryData.Letter -> {
                    Image(
                        painter = painterResource(R.drawable.icon_letter),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                }
                is HistoryData.Talvomex -> {
                    Image(
                        painter = painterResource(R.drawable.talvomex_line_icon),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                }
                else -> {
                    // A missing key in pathMap gives a null model. In that case, or when loading
                    // fails, the talvomex icon passed as error is shown.
                    AsyncImage(
                        model = pathMap[history.contentId],
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        error = painterResource(R.drawable.talvomex_line_icon)
                    )
                }
            }
        }

        Column(modifier = Modifier
            .padding(10.dp)
            .weight(1f)) {
            // Used as an expression without else, so this when must cover every HistoryData
            // subclass, and a new subclass needs a branch here to compile.
            val tag = when (history){
                is HistoryData.Action -> {
                    stringResource(R.string.tag_action)
                }
                is HistoryData.Breathe -> {
                    stringResource(R.string.tag_breathe)
                }
                is HistoryData.Letter -> {
                    stringResource(R.string.tag_letter)
                }
                is HistoryData.Talvomex -> {
                    stringResource(R.string.tag_talvomex)
                }
                is HistoryData.Column -> {
                    stringResource(R.string.column)
                }
            }

            //UI Text
            Text(text = tag, style = FenlenixTypography.caption.copy(color = AppColors.label))
            // A null title shows as empty text instead of being skipped, so every row keeps the
            // same layout.
            Text(
                text = history.title ?: "",
                modifier = Modifier.padding(top = 2.dp),
                style = FenlenixTypography.title.copy(color = AppColors.primary)
            )
            if(history is HistoryData.Letter){
                // Uses the device's default time zone. Calendar.MONTH is zero-based, so a
                // timestamp in March gives 2 and is shown as 3 after the + 1.
                val cal = Calendar.getInstance().apply { timeInMillis = history.receivingTimestamp }
                Text(
                    text = String.format(Locale.getDefault(), stringResource(R.string.receive_date), cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, cal[Calendar.DAY_OF_MONTH]),
                    modifier = Modifier.padding(top = 2.dp),
                    style = FenlenixTypography.caption.copy(color = AppColors.subtext)
                )
            }else {
                // Letters show their receive date in place of tags. For other entries, null or
                // empty tags add no line.
                if (!history.tags.isNullOrEmpty()) {
                    Text(
                        text = AppUtils.formatTags(history.tags),
                        modifier = Modifier.padding(top = 2.dp),
                        style = FenlenixTypography.caption.copy(color = AppColors.subtext)
                    )
                }
            }
        }
    }
}

/**
 * type is the currently selected type and selectedType is this chip's own type. A chip is
 * highlighted only when the two are equal, so a null type highlights no chip.
 */
@Composable
private fun ContentTypeChip(type: ContentType?, selectedType: ContentType, label: String, selected: Boolean = false, onSelect: (ContentType) -> Unit) {
    // The first padding sits outside the background as spacing between chips, and the last padding
    // sits inside it around the label. The click area covers the background and the inner padding.
    Text(modifier = Modifier
        .padding(
            start = 16.dp, top = 0.dp, end = if (selected) 16.dp else 0.dp, bottom = 0.dp
        )
        .background(
            if (type == selectedType) AppColors.primary else Color.White,
            RoundedCornerShape(10.dp)
        )
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
            onSelect(selectedType)
        }
        .padding(horizontal = 16.dp, vertical = 7.dp)
        ,
        text = label,
        style = if (type == selectedType) {
            FenlenixTypography.tabSelected.copy(color = Color.White)
        } else {
            FenlenixTypography.tab.copy(color = AppColors.primary)
        },
    ) }
