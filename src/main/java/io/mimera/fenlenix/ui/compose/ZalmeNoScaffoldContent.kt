/*
 * Fills the whole window with a background-coloured surface and places the ZalmeNo top-bar content
 * inside it.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fenlenix.theme.AppColors

@Composable
fun ZalmeNoScaffoldContent(activity: ZalmeNoActivity) {
    androidx.compose.material3.Surface(
        modifier = Modifier.fillMaxSize(),
        color = AppColors.background
    ) {
        ZalmeNoTopBarContent(activity = activity)
    }
}
