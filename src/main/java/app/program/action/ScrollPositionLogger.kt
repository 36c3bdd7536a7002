/*
 * Logs the index of the first fully visible item each time the view it is attached to scrolls,
 * without changing any state.
 */
package app.program.action

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppLogger

class ScrollPositionLogger : View.OnScrollChangeListener {

        /**
         * The view must be a RecyclerView with a LinearLayoutManager, or the casts throw; the
         * logged value is -1 when no item is fully visible.
         */
        override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            val recyclerView = v as RecyclerView
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            AppLogger.i("Action position=${layoutManager.findFirstCompletelyVisibleItemPosition()}")
            val index2=(recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        }
}
