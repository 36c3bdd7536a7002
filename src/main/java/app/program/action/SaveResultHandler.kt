/*
 * Handles the result of saving an action. Every result first dismisses the loading indicator. A
 * success resets the cards, opens SaveActionActivity with the selected action and typed text taken
 * from the view model, then sets routeFlow back to Idle. A failure shows a message dialog.
 */
package app.program.action

import android.content.Intent
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.program.SaveActionActivity

class SaveResultHandler(val thisFragment: ActioncardListFragment):(ApiResult<String>) -> Unit  {
    override fun invoke(apiResult: ApiResult<String>) {
        // This runs for every result, including the Idle value this handler writes back itself.
        thisFragment.actionVm.loadingLiveData.value = LoadingState.Dismiss
        when(apiResult) {

            is ApiResult.Success -> {
                thisFragment.adapter?.resetCards()
                val intent = Intent(thisFragment.requireContext(), SaveActionActivity::class.java)
                intent.putExtra(
                    "argAction",
                    thisFragment.actionVm.actionList.get(thisFragment.actionVm.selectedIndex)
                )
                intent.putExtra(
                    "argActionText",
                    thisFragment.actionVm.keyword

                )
                thisFragment.saveActionLauncher.launch(intent)
                // Replacing the stored Success with Idle means a later collection sees Idle
                // instead of opening the save screen again.
                thisFragment.actionVm.routeFlow.value = ApiResult.Idle<Any>()
            }
            is ApiResult.Failure -> {
                showError(apiResult.code)
            }
            else -> Unit
        }
    }

    private fun showError(code: Int?) {

        AppUtils.showMessageDialog(
            thisFragment.requireContext(),
            code ?: 114000,
            thisFragment.requireActivity().supportFragmentManager,
            null
        )
    }
}
