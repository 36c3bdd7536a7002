/*
 * Maps each dialogue result onto onboarding state: failures set a formatted error message in
 * completed, and other results store the dialogues and show the current one.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.R
import io.mimera.fenlenix.repository.network.dto.response.ResDialogue
import io.mimera.fenlenix.viewmodels.OnboardingViewModel
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

//대화 불러오기
class DialogueCollector(val vm: OnboardingViewModel) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is ApiResult.Failure -> {
                AppLogger.log("GetDialogue", value.toString())
                vm.completed.value = String.format(
                    Locale.getDefault(), vm.context.getString(R.string.dialog_onboard_not_done),
                    value.errCode
                )
            }

            else -> {
                // Any non-Failure result is assumed to carry a ResDialogue; other data makes this
                // cast throw.
                val data = value.data as ResDialogue
                vm.dialogues = data.dialogs
                // dialogueIndex must lie within dialogs; an empty list or a larger index throws
                // here.
                vm.progress.value = data.dialogs[vm.dialogueIndex]
            }
        }
    }
}
