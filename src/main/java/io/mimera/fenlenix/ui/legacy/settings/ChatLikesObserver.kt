package io.mimera.fenlenix.ui.legacy.settings

import app.ui.list.SummaryAdapter

internal class ChatLikesObserver(val activity: LikesActivity) : (List<*>) -> Unit {

    override fun invoke(summary: List<*>) {
            // The adapter is built once from viewModel.chat.value, which must be non-null; the
            // summary argument is not read.
            if(activity.actionAdapter == null) {
                activity.actionAdapter = SummaryAdapter(
                    activity,
                    activity.viewModel.chat.value!!,
                    activity.viewModel.getLicenseData()?.run { status != 4 } ?: false,
                    activity.itemActionListener
                )
                activity.binding.actionList.adapter = activity.actionAdapter
            } else {
                activity.actionAdapter?.notifyDataSetChanged()
            }
    }
}
