package app.talvomex

import io.mimera.fenlenix.data.state.RecorderState

/**
 * RecorderState handler of the recording screen
 * - Stop (recording): the record button shows stop, done is disabled
 * - Again (a recording exists): counts the take, done is enabled
 * - First or null: nothing recorded yet, done is disabled
 */
class RecorderStateHandler(
    private val fragment: TalvomexRecordFragment,
) : (RecorderState?) -> Unit {
    override fun invoke(state: RecorderState?) {
        fragment.binding?.btnScrap?.isSelected = state == RecorderState.Stop
        if (state == RecorderState.Again) fragment.viewModel.retryCount++
        fragment.binding?.btnDone?.isEnabled = state == RecorderState.Again
    }
}
