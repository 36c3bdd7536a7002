/*
 * Composable body that shows EditUserInfoScreen and passes CloseEditUserInfoAction for this
 * activity as its navigation callback.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.Composable

class EditUserInfoFormContent(private val activity: EditUserInfoActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        EditUserInfoScreen(
            onNav = CloseEditUserInfoAction(activity),
        )
    }
}
