/*
 * Composable content for the daily emotion activity. Invoking it fills the screen with a
 * card-colored surface that shows EmotionDetailDialog, and it passes the activity's closeHandler
 * to that dialog.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fenlenix.theme.AppColors
import io.mimera.fenlenix.ui.compose.EmotionHistoryComposables.EmotionDetailDialog

class DailyEmotionScaffold(private val activity: DailyEmotionActivity) {
    @Composable
    operator fun invoke() {
        Surface(modifier = Modifier.fillMaxSize(), color = AppColors.cardColor) {
            EmotionDetailDialog(activity.closeHandler)
        }
    }
}
