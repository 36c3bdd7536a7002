/*
 * Receives the loaded action cards and puts them on screen. On success with data it refills
 * actionVm.actionList in place, publishes it through actionListLiveData, and builds a new
 * ActionCardAdapter that replaces any earlier one on the recycler view. The adapter also receives
 * actionListener, so card taps flow back to the fragment. A missing payload or a failure shows a
 * message dialog.
 */
package app.program.action

import io.mimera.fenlenix.repository.network.ApiResult
import app.ui.list.ActionCardAdapter
import app.util.AppUtils
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.LicenseData

/**
 *  실행옵션 결과 핸들러
 */
class ActionListResultHandler(val thisFragment: ActioncardListFragment) :(ApiResult<List<ContentData.Action>>) -> Unit  {
    override fun invoke(apiResult: ApiResult<List<ContentData.Action>>) {

        when (apiResult) {
            is ApiResult.Success -> {
                apiResult.data?.let { it ->
                    thisFragment.actionVm.actionList.run {
                        // Cleared and refilled in place so the list instance read by
                        // SaveResultHandler and ActionListLikeResultHandler stays the same.
                        clear()
                        addAll(it)
                        thisFragment.actionVm.actionListLiveData.value = thisFragment.actionVm.actionList

                    }

                    val license: LicenseData? = thisFragment.actionVm.licenseInfo.data.value
                    // A null license gives false, and so does a license whose status is 4; any
                    // other status gives true.
                    val isPlus = license != null && license.status != 4
                    // The adapter is built from the received list it, not from
                    // actionVm.actionList, although both hold the same elements at this point.
                    thisFragment.adapter = ActionCardAdapter(thisFragment.requireContext(), it, isPlus, thisFragment.actionListener)
                    // binding!! holds here because the observer is bound to viewLifecycleOwner, so
                    // results reach this handler only while the view exists.
                    thisFragment.binding!!.recyclerView.adapter = thisFragment.adapter
                    return
                }
                showError(apiResult.code)
            }
            is ApiResult.Failure -> showError(apiResult.code)
            else -> Unit
        }
    }



    private fun showError(code: Int?) {
        // The result's own code is shown when present; otherwise the dialog falls back to 110040.
        AppUtils.showMessageDialog(thisFragment.requireContext(), code ?: 110040, thisFragment.requireActivity().supportFragmentManager, null)
    }
}
