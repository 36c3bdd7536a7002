/*
 * Builds a gardening screen with a row of four tab labels, a title for the selected tab and a
 * horizontal strip of content for that tab. State comes from two view models as collected flows.
 * GardeningViewModel is asked to load each list while that list is still null. The selected tab
 * index then chooses which list to draw. Content taps and membership prompts go back to the caller
 * through callbacks, and a tap on empty space calls keyboardHide.
 */
package app.gardening

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import analytics.Analytics as AnalyticsLogger
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults.typography as AppTypography
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.GardeningViewModel
import io.mimera.fenlenix.viewmodels.MainViewModel
import timber.log.Timber

@Composable
fun GardeningScreen(
    model: GardeningViewModel = viewModel<GardeningViewModel>(),
    model1: MainViewModel = viewModel<MainViewModel>(),
    onContent: (ContentData) -> Unit,
    onMembership: () -> Unit,
    keyboardHide: () -> Unit
){

    // tabItems and tabTitles are read with the same tab index, so both need four entries in the
    // same order. tabTitles[tab] throws if the selected tab falls outside 0..3.
    val tabItems : List<Int> = listOf(R.string.gardening_tab_label1, R.string.gardening_tab_label2, R.string.gardening_tab_label3, R.string.gardening_tab_label4)
    // string resource ids of the title shown for each tab
    val tabTitles : List<Int> = listOf(R.string.garden_tab_letter, R.string.garden_tab_breath, R.string.garden_tab_action, R.string.garden_tab_talk)

    val letterEvent by model1.eventInfo.collectAsState()
    val letterInfo by model1.letterInfo.collectAsState()
    val letters by model.letterList.collectAsState()
    val tab by model.selectedTab.collectAsState()
    val summaries by model.breatheList.collectAsState()
    val actions by model.actionList.collectAsState()
    val selftalks by model.talvomexList.collectAsState()
    // The LiveData is turned into a flow once inside remember, so recomposition does not create a
    // new flow. Its current value seeds the state, so data that already exists shows on the first
    // frame.
    val weather by remember { model.weatherSource.data.asFlow() }.collectAsState(model.weatherSource.data.value)

    // Each effect is keyed on its list and reruns when that list changes. It loads only while the
    // list is null, so an empty but non-null list is never reloaded.
    LaunchedEffect(letters) {
        if(letters == null) model.loadLetters()
    }
    LaunchedEffect(summaries) {
        if(summaries == null) model.loadBreathes()
    }
    LaunchedEffect(actions) {
        if(actions == null) model.loadActions()
    }
    LaunchedEffect(selftalks, weather) {
        if(selftalks == null) {
            // Self-talks load only once weather data has a value. Until then they stay null,
            // and this effect runs again when weather data or selftalks change.
            weather?.let { model.loadTalvomexList(it) }
        }
    }

    LaunchedEffect(letterInfo) {
        Timber.d("LetterInfo=$letterInfo")
    }

    // The clickable has no indication, so taps on space that children do not consume hide the
    // keyboard without a ripple.
    Column(
        Modifier.fillMaxSize()
            .background(AppColors.background)
            .statusBarsPadding()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { keyboardHide.invoke() }
    ) {
        LazyRow(Modifier.fillMaxWidth().padding(vertical = 16.dp)){
            // The label whose index equals the selected tab is drawn bold. Tapping a label passes
            // its index to selectTab.
            items(tabItems.size) { index ->
                Text(
                    text = stringResource(tabItems[index]),
                    modifier = Modifier.clickable { model.selectTab(index) },
                    fontWeight = if (index == tab) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
        // The weights 115, 330 and 152 split the height left below the tab row in that ratio. For
        // example, 597 dp would give 115 dp to the title, 330 dp to the content and 152 dp to the
        // spacer.
        Column(Modifier.fillMaxWidth().weight(1f)) {
            Box(Modifier.fillMaxWidth().weight(115f)) {
                Text(
                    text = stringResource(tabTitles[tab]),
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 40.dp),
                    style = AppTypography.title.copy(color = AppColors.text)
                )
            }


            // A single letter on tab 0 is centred in a Box instead of a row. Only in this branch
            // is its click logged as "LetterCardClick" before onContent runs.
            if(tab == 0 && letters?.size == 1){
                Box(Modifier.fillMaxWidth().weight(330f), contentAlignment = Alignment.Center) {
                    // The !! holds because the size check above passes only for a non-null list.
                    val info = letters!!.get(0)

                    showLetter(
                        content = info,
                        onContent = {
                            AnalyticsLogger.logEvent("LetterCardClick")
                            onContent.invoke(it)
                        },
                        showImage = letterEvent?.letter != null
                    )
                }
            }else{

                LazyRow(Modifier.fillMaxWidth().weight(330f)) {
                    when(tab){
                        // orEmpty draws a list that is still null as an empty row. showImage
                        // depends on whether model1's event carries a letter, not on the card's
                        // own content.
                        0 -> items(letters.orEmpty()){ showLetter(content = it, onContent = onContent, showImage = letterEvent?.letter != null) }
                        1 -> items(summaries.orEmpty()){ ContentCard(content = it, onContent = onContent, onMembership = onMembership) }
                        // ActionItemContent receives the whole list inside the row's scope, rather
                        // than being called once per item.
                        2 -> ActionItemContent(actions.orEmpty(), onMembership, onContent)
                        3 -> items(selftalks.orEmpty()){ ContentSummary(content = it, onContent = onContent, onMembership = onMembership) }
                    }
                }
            }

            Spacer(modifier = Modifier.weight(152f))
        }
    }
}
