package io.mimera.fenlenix.ui.legacy.settings

import app.ui.list.SummaryAdapter
import app.util.AppLogger

internal class TalkLikesObserver(val activity: LikesActivity) : (List<*>) -> Unit {

    override fun invoke(summary: List<*>) {
        AppLogger.instance.run {
            e("Talk=${summary}")
            // The adapter is built once from viewModel.breatheBookmarksLiveData.value (the "talk"
            // bookmarks), which must be non-null; later emissions only refresh it.
            if (activity.talvomexAdapter == null) {
                activity.talvomexAdapter = SummaryAdapter(
                    activity,
                    activity.viewModel.breatheBookmarksLiveData.value!!,
                    activity.viewModel.getLicense()?.run { status != 4 } ?: false,
                    activity.itemActionListener
                )
                activity.binding.talkList.adapter = activity.talvomexAdapter
            } else {
                activity.talvomexAdapter?.notifyDataSetChanged()
            }
        }
    }
}
