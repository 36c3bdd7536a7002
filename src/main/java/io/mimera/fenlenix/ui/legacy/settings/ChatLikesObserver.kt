package io.mimera.fenlenix.ui.legacy.settings

import app.ui.list.SummaryAdapter

internal class ChatLikesObserver(val activity: LikesActivity) : (List<*>) -> Unit {

    override fun invoke(summary: List<*>) {
            // The adapter is built once from viewModel.gardenBookmarksLiveData.value (the "action"
            // bookmarks), which must be non-null; the summary argument is not read.
            if(activity.actionAdapter == null) {
                activity.actionAdapter = SummaryAdapter(
                    activity,
                    activity.viewModel.gardenBookmarksLiveData.value!!,
                    activity.viewModel.getLicense()?.run { status != 4 } ?: false,
                    activity.itemActionListener
                )
                activity.binding.actionList.adapter = activity.actionAdapter
            } else {
                activity.actionAdapter?.notifyDataSetChanged()
            }
    }
}
