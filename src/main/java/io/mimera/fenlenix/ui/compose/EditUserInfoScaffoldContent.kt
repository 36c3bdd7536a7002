/*
 * Fills the screen with a Surface in the theme's background color and renders the edit form inside
 * it.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fenlenix.theme.AppColors

class EditUserInfoScaffoldContent(private val activity: EditUserInfoActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = AppColors.Background,
        ) {
            // The form content is built and invoked directly on each composition, so it reads the
            // same activity.
            EditUserInfoFormContent(activity).invoke()
        }
    }
}
