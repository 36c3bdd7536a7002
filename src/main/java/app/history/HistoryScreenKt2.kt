package app.history

import analytics.Analytics
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import io.mimera.fenlenix.EmotionHistoryData
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.viewmodels.HistoryViewModel
import java.time.YearMonth
import kotlinx.coroutines.launch
import fenlenix.theme.AppColors
import fenlenix.theme.TypographyDefaults

/**
 * 감정 기록 / 엔딩 기록을 탭과 HorizontalPager로 보여주는 히스토리 화면
 * @param model 기록 조회를 담당하는 뷰모델
 * @param onEmotionHistory 감정 기록 클릭 콜백
 * @param onProgramHistory 엔딩 기록 클릭 콜백
 */
@Composable
fun HistoryScreen(
    model: HistoryViewModel = viewModel(),

    onEmotionHistory: (EmotionHistoryData) -> Unit,

    onProgramHistory: (HistoryData) -> Unit
) {
    // 탭/페이지 정보를 관리한다.
    val titles = listOf(stringResource(R.string.top_navigation_month_tab), stringResource(R.string.top_navigation_tab))
    // The page count must match the size of titles and the branches of the when below. Otherwise a
    // tab has no page, or a page has no tab, and the indicator lookup by currentPage goes out of
    // range.
    val pagerState = rememberPagerState { 2 }
    // This scope is tied to this composition, so a pending page jump is cancelled when the screen
    // leaves.
    val scope = rememberCoroutineScope()

    // 화면이 생성되면 선택된 날짜의 월 기록을 조회한다.
    LaunchedEffect(Unit) {
        // With Unit as the key, this runs only when the screen first enters composition. It loads
        // the month of the currently selected date. After that, month changes reload through
        // PreviousMonthAction and NextMonthAction.
        model.loadEmotionRecords(model.selectedDate.value.date.year, model.selectedDate.value.date.monthValue)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .statusBarsPadding()
    ) {
        // 1) 상단 탭을 먼저 렌더링한다. 탭 클릭 시 해당 페이지로 이동한다.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.padding(horizontal = 16.dp),
            containerColor = AppColors.background,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier
                        .zIndex(1f)
                        .tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                    color = AppColors.indicator
                )
            },
            divider = {}
        ) {
            titles.forEachIndexed { i, title ->
                val isSelected = pagerState.currentPage == i
                // The click jumps to the page with scrollToPage instead of animating. It runs in
                // the remembered scope because the call suspends.
                Tab(
                    selected = isSelected,
                    onClick = {
                        if (i == 1) {
                            Analytics.logEvent("GardenHistoryGardeningClick")
                        }
                        scope.launch { pagerState.scrollToPage(i) }
                    },
                    interactionSource = MutableInteractionSource()
                ) {
                    TabLabel(isSelected, title)
                }
            }
        }
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(AppColors.divider)) // 탭과 컨텐츠 구분선
        // 2) HorizontalPager는 남은 공간을 채우고, 선택된 페이지에 따라 콘텐츠를 보여준다.
        HorizontalPager(
            state = pagerState, modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) { page ->
            // 3) 각 페이지에 해당하는 컴포저블을 선택한다.
            when (page) {
                // 감정 기록 탭: 달력 UI
                0 -> MonthHistoryList(onEmotionHistory = onEmotionHistory)
                // 엔딩 기록 탭
                1 -> ProgramHistoryList(onProgramHistory = onProgramHistory)
            }
        }

    }

}

/**
 * 탭 제목을 표시한다. 선택 여부에 따라 글자 색을 바꾼다.
 *
 * @param isSelected 해당 탭 선택 여부
 * @param title 탭의 제목
 */
@Composable
fun TabLabel(isSelected: Boolean, title: String) {
    Box(modifier = Modifier.height(37.dp), contentAlignment = Alignment.Center) {
        Text(
            title,
            style = TypographyDefaults.typography.subtitle1.copy(
                color = if (isSelected) AppColors.primary else AppColors.secondary
            )
        )
    }
}

/**
 * 달력의 이전 달 버튼 동작을 만든다.
 * 최소 월보다 이전으로는 갱신하지 않는다.
 */
fun PreviousMonthAction(
    monthState: MutableState<YearMonth>,
    minMonth: YearMonth,
    viewModel: HistoryViewModel
): () -> Unit =
    {
        monthState.value.minusMonths(1).let {
            // YearMonth compares chronologically and the bound is inclusive, so minMonth itself
            // can be reached. minusMonths also crosses year boundaries, so January steps back to
            // December of the previous year.
            if (it >= minMonth) {
                // 월을 변경한 뒤 해당 월의 기록을 다시 조회한다.
                monthState.value = it
                // This reads the value just assigned, so it loads the new month. At the bound
                // nothing changes and nothing is reloaded.
                viewModel.loadEmotionRecords(monthState.value.year, monthState.value.monthValue)
            }
        }

    }

/**
 * 달력의 다음 달 버튼 동작을 만든다.
 * 최대 월을 넘어가면 갱신하지 않는다.
 */
fun NextMonthAction(
    monthState: MutableState<YearMonth>,
    maxMonth: YearMonth,
    viewModel: HistoryViewModel
): () -> Unit =
    {
        monthState.value.plusMonths(1).let {
            // Inclusive upper bound: maxMonth itself is reachable, but one month past it is not.
            if (it <= maxMonth) {
                monthState.value = it
                viewModel.loadEmotionRecords(monthState.value.year, monthState.value.monthValue)
            }
        }
    }

/**
 * 날짜 셀을 그리기 위한 컴포저블.
 * MonthDate 위치의 날짜만 그린다.
 */
@Composable
fun CalendarDayContent(selectedDay: State<CalendarDay>, day: CalendarDay) {
    // In-date and out-date cells of neighbouring months render nothing and stay as blank slots in
    // the grid.
    if (day.position == DayPosition.MonthDate) {
        DayCell(day = day, selectedDay = selectedDay.value)
    }
}
