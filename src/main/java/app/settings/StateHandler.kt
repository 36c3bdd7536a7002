/*
 * Reacts to exTokenState results. A success resets the state, clears the view model and shows the
 * account-deleted dialog, while a failure resets the state and shows a message for its code. Other
 * results, such as Idle, do nothing.
 */
package app.settings

import io.mimera.fenlenix.R
import io.mimera.fenlenix.repository.network.ApiResult
import app.dialog3.MessageDialog
import app.util.AppUtils

class StateHandler(
    val owner: PreferencesFragment
) : Function1<ApiResult<*>, Unit> {

    override fun invoke(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success -> processData(result.data as String?)
            is ApiResult.Failure -> processCode(result.code)
        }
    }

    fun processData(raw: String?) {
        // Resetting to Idle keeps a new observer, for example after the view is recreated, from
        // receiving this result again.
        owner.viewModel.exTokenState.value = ApiResult.Idle(null, null, null)

        owner.viewModel.clear()

        MessageDialog.Factory.newInstance(
            owner.getString(R.string.dialogAccountDeletedTitle),
            owner.getString(R.string.dialogAccountDeletedMessage),
            owner.getString(R.string.dialogAccountDeletedButton)
        ).also {
            it.buttonListener = DialogButtonListener(it)
            it.show(owner.requireActivity().supportFragmentManager, null)
        }
    }

    fun processCode(code: Int?) {
        owner.viewModel.exTokenState.value = ApiResult.Idle(null, null, null)

        // A null code falls back to 990001.
        AppUtils.showMessageDialog(owner.requireContext(), code ?: 990001, owner.requireActivity().supportFragmentManager, null)
    }
}
