/*
 * Wraps the interest card tap logic as a () -> Unit that callers can pass as a click handler.
 */
package ui.userinfo

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.mimera.fenlenix.data.Interest
import io.mimera.fenlenix.viewmodels.UserInfoViewModel

class InterestToggleAction(
    private val viewModel: UserInfoViewModel,
    private val interest: Interest,
    private val selectedInterests: State<List<Interest>?>,
    private val limitReached: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The flag is raised only when the tapped interest is unselected and exactly three are
        // selected; toggleInterest runs in every case.
        if (selectedInterests.value?.contains(interest) == false && selectedInterests.value?.size == 3) {
            limitReached.value = true
        }
        viewModel.toggleInterest(interest)
    }
}
