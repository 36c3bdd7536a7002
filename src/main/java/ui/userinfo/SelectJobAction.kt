/*
 * A () -> Unit click handler that writes its fixed job into the view model's jobState.
 */
package ui.userinfo

import io.mimera.fenlenix.data.Job
import io.mimera.fenlenix.viewmodels.UserInfoViewModel

class SelectJobAction(
    private val viewModel: UserInfoViewModel,
    private val job: Job,
) : () -> Unit {
    override fun invoke() {
        viewModel.jobState.value = job
    }
}
