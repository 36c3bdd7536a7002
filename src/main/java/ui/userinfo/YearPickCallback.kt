/*
 * Saves a year picked on the wheel unless it is -1, and always closes the sheet.
 */
package ui.userinfo

import androidx.compose.runtime.MutableState
import io.mimera.fenlenix.viewmodels.UserInfoViewModel

class YearPickCallback(val viewModel: UserInfoViewModel, val sheetVisible: MutableState<Boolean>) :
    (Int) -> Unit {
    override fun invoke(year: Int) {
        if (year != -1) {
            viewModel.birthYearState.value = year
        }
        sheetVisible.value = false
    }
}
