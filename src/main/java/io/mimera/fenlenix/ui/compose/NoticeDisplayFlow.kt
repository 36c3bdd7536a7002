/*
 * Routes the current notice by severity: severity 0 opens a two-button dialog, and any other
 * severity is written to the sink state for display elsewhere. A null notice does nothing.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.dialog3.TwoButtonDialogFragment
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.NoticeDetail

class NoticeDisplayFlow(
    private val noticeState: State<NoticeDetail?>,
    private val activity: MainActivity,
    private val noticeSink: MutableState<NoticeDetail?>
) {
    fun start() {
        noticeState.value?.let { notice ->
            if (notice.severity == 0) {
                TwoButtonDialogFragment.newInstance(
                    notice.content,
                    activity.getString(R.string.ok)
                ).apply {
                    listener = NoticeDismissCallback(this@NoticeDisplayFlow.activity)
                }.show(activity.supportFragmentManager, null)
            } else {
                noticeSink.value = notice
            }
        }
    }

    /**
     * The left button does nothing; the right button calls finishAffinity, which ends this
     * activity and those below it in the task that share its affinity.
     */
    private class NoticeDismissCallback(
        private val activity: MainActivity
    ) : TwoButtonDialogFragment.ButtonClickListener {
        override fun onLeftClick() = Unit
        override fun onRightClick() = activity.finishAffinity()
    }
}
