package app.talvomex

import android.view.View

/**
 * Scroll change listener for the content scroll view.
 *
 * Behavior:
 * - Notifies the fragment's scroll callback, if any
 */
class ScrollChangeListener(
    private val fragment: TalvomexRecordFragment,
) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Offsets are ignored; the callback only learns that a scroll happened.
        fragment.scrollCallback?.onScrolled()
    }
}
