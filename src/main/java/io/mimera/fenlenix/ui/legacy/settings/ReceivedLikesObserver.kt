package io.mimera.fenlenix.ui.legacy.settings

import app.ui.list.SummaryAdapter

internal class ReceivedLikesObserver(val activity: LikesActivity) : (List<*>) -> Unit {

    override fun invoke(summary: List<*>) {
        // The adapter is built once from viewModel.dailyBookmarksLiveData.value (the "column"
        // bookmarks), which must be non-null; later calls only notify.
        if(activity.columnAdapter == null) {
            activity.columnAdapter  = SummaryAdapter(
                activity,
                activity.viewModel.dailyBookmarksLiveData.value!!,
                activity.viewModel.getLicense()?.run { status != 4 } ?: false,
                activity.itemActionListener
            )
            activity.binding.columnList.adapter = activity.columnAdapter
        } else {
            activity.columnAdapter?.notifyDataSetChanged()
        }
    }
}
