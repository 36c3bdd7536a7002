package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import fenlenix.theme.AppColors
import kotlinx.coroutines.flow.distinctUntilChanged

/** Whether the wheel tints the band of its centred row. */
data class WheelSelectorOptions(val enabled: Boolean = true)

/**
 * A wheel of itemCount rows, rowCount of them visible, that snaps a row to its centre and reports
 * the centred row's index to onFocusItem (also the starting one).
 */
@Composable
fun WheelView(
    initialIndex: Int,
    itemCount: Int,
    rowCount: Int,
    itemSize: DpSize,
    selectorOptions: WheelSelectorOptions = WheelSelectorOptions(),
    onFocusItem: (Int) -> Unit,
    content: @Composable (Int) -> Unit
) {
    val state = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex.coerceAtLeast(0))
    val itemHeightPx = with(LocalDensity.current) { itemSize.height.toPx() }
    // The padding above and below puts row 0 in the middle, so the first visible row is the centred one.
    val edge = (itemSize.height * rowCount - itemSize.height) / 2
    LaunchedEffect(state, itemCount) {
        snapshotFlow {
            state.firstVisibleItemIndex + if (state.firstVisibleItemScrollOffset > itemHeightPx / 2) 1 else 0
        }.distinctUntilChanged().collect { if (it in 0 until itemCount) onFocusItem(it) }
    }
    Box(Modifier.size(itemSize.width, itemSize.height * rowCount), contentAlignment = Alignment.Center) {
        if (selectorOptions.enabled) {
            Box(Modifier.fillMaxWidth().height(itemSize.height).background(AppColors.divider))
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(vertical = edge),
            flingBehavior = rememberSnapFlingBehavior(state),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            items(itemCount) { index ->
                Box(Modifier.size(itemSize), contentAlignment = Alignment.Center) { content(index) }
            }
        }
    }
}

/** Lines above and below the centred row of a wheel of rowCount rows; a tinted band when enabled. */
@Composable
fun SelectionIndicator(enabled: Boolean, rowCount: Int) {
    // A plain Box, not BoxWithConstraints: the year wheel's frame asks its children for their intrinsic height.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(Modifier.fillMaxWidth().fillMaxHeight(1f / rowCount)) {
            Spacer(Modifier.fillMaxWidth().height(1.dp).background(AppColors.divider))
            Spacer(Modifier.fillMaxWidth().weight(1f).background(if (enabled) AppColors.divider.copy(alpha = 0.3f) else AppColors.divider.copy(alpha = 0f)))
            Spacer(Modifier.fillMaxWidth().height(1.dp).background(AppColors.divider))
        }
    }
}
