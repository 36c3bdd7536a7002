package io.mimera.fenlenix.ui.legacy.settings

import app.ui.list.SummaryAdapter
import android.view.View
import app.util.AppLogger

/**
 * Keeps the breathe list and its "more" button in step with the summary.
 */
internal class TotalLikesObserver(val activity: LikesActivity) : (List<*>) -> Unit {

    override fun invoke(summary: List<*>) {
        AppLogger.instance.run {
            e("Total=${summary}")
            d("TotalAdapter=${activity.breatheAdapter}")
            // Hides "more" once a full page has arrived. With itemsPerPage 9, 9 or more items
            // hide it and 8 show it.
            if(summary.size >= activity.viewModel.itemsPerPage){
                activity.binding.moreBreathe.visibility = View.GONE
            }else {
                activity.binding.moreBreathe.visibility = View.VISIBLE
            }
            // The adapter is built once from viewModel.columnBookmarksLiveData.value (the "breath"
            // bookmarks), which must be non-null; later emissions only notify.
            if (activity.breatheAdapter == null) {
                i("aklsdjflaksjdlfkajsdlkfjas")
                activity.updateTabVisibility(activity.breatheAdapter?.itemCount ?: 0)
                activity.breatheAdapter = SummaryAdapter(
                    activity,
                    activity.viewModel.columnBookmarksLiveData.value!!,
                    activity.viewModel.getLicense()?.run { status != 4 } ?: false,
                    activity.itemActionListener
                )
                activity.binding.breatheList.adapter = activity.breatheAdapter
            } else {
                d("aklsdjflaksjdlfkajsdlkfjas")
                activity.breatheAdapter?.notifyDataSetChanged()
            }
        }
    }
}
