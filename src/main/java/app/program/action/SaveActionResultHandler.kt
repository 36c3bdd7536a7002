/*
 * Handles the response to adding an action. On success it stores the returned garden level on the
 * fragment. It then opens SaveActionActivity through the fragment's launcher with the loaded
 * action and the typed text. A success with no data and any Failure show a message dialog with the
 * result code or a fallback code; other result types do nothing.
 */
package app.program.action

import android.content.Intent
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.dto.response.ResAdd
import io.mimera.fenlenix.ui.legacy.program.SaveActionActivity

class SaveActionResultHandler(private val fragment: ActionCardFragment) : (ApiResult<ResAdd>) -> Unit {

    override fun invoke(result: ApiResult<ResAdd>) {
        // Dismissed before branching, so the loading indicator clears on every outcome.
        fragment.viewModel.loadingLiveData.value = LoadingState.Dismiss
        when (result) {
            is ApiResult.Success -> {
                result.data?.apply {
                    fragment.mLevel = gardenLevel

                    // Both extras come from the view model: ActionStateObserver sets the action
                    // and ActionTextWatcher sets the keyword.
                    val intent = Intent(fragment.requireContext(), SaveActionActivity::class.java).apply {
                        putExtra(
                            "argAction",
                            fragment.viewModel.action
                        )
                        putExtra(
                            "argActionText",
                            fragment.viewModel.keyword
                        )
                    }
                    fragment.activityLauncher.launch(intent)
                } ?: AppUtils.showMessageDialog(fragment.requireContext(), result.code ?: 114000, fragment.requireActivity().supportFragmentManager, null)
            }
            is ApiResult.Failure -> AppUtils.showMessageDialog(fragment.requireContext(), result.code ?: 114000, fragment.requireActivity().supportFragmentManager, null)
            else -> {}
        }
    }
}
