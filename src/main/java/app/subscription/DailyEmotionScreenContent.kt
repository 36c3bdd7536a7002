/*
 * Callable composable wrapper that renders EmotionDetailDialog with the click callback and view
 * model fixed at construction, so the dialog can be passed around as content.
 */
package app.subscription

import androidx.compose.runtime.Composable
import io.mimera.fenlenix.ui.compose.EmotionHistoryComposables.EmotionDetailDialog
import io.mimera.fenlenix.viewmodels.DailyEmotionViewModel

class DailyEmotionScreenContent constructor(
    private val onClick:()->Unit,
    private val viewModel: DailyEmotionViewModel
){
    @Composable
    operator fun invoke() {
        EmotionDetailDialog(
            onClick=onClick,
            viewModel=viewModel
        )
    }
}
