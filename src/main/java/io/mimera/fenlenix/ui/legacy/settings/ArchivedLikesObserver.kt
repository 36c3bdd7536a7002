/*
 * Callback for LikesActivity that puts the allBookmarks data into binding.allList; the activity's
 * allAdapter field is the state that decides between building and refreshing.
 */
package io.mimera.fenlenix.ui.legacy.settings

import app.ui.list.SummaryAdapter

internal class ArchivedLikesObserver(val activity: LikesActivity) : (List<*>) -> Unit {

    override fun invoke(summary: List<*>) {
        // The adapter is built once from viewModel.allBookmarksLiveData.value, which must be
        // non-null; later calls only notify.
        if(activity.allAdapter == null) {
            // The third argument is true only when a license exists and its status is not 4.
            activity.allAdapter     = SummaryAdapter(
                activity,
                activity.viewModel.allBookmarksLiveData.value!!,
                activity.viewModel.getLicense()?.run { status != 4 } ?: false,
                activity.itemActionListener
            )
            activity.binding.allList.adapter = activity.allAdapter
        } else {
            activity.allAdapter?.notifyDataSetChanged()
        }
    }
}
