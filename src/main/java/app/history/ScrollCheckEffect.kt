/*
 * Decides, after a scroll-state change, whether the history list has reached its end and whether
 * the selected type still has entries left to fetch. If so, it asks the view model for another
 * page. The comparison uses the view model's count for the active type against the size of the
 * list currently shown for it.
 */
package app.history

import androidx.compose.foundation.lazy.LazyListState
import app.util.AppLogger
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.viewmodels.HistoryViewModel

suspend fun LazyListState.ScrollCheckEffect(
    model: HistoryViewModel,
    cType: ContentType?,
    bHistory: List<HistoryData.Breathe>?,
    eHistory: List<HistoryData.Talvomex>?,
    aHistory: List<HistoryData.Action>?,
    lHistory: List<HistoryData.Letter>?,
    tHistory: List<HistoryData>?
) {
    val cFlag = canScrollForward
    val cFlag2 = canScrollBackward
    AppLogger.log("CanScroll, forward=$cFlag, backward=$cFlag2, total=${model.totalCount}")
            // canScrollForward is false both at the end of the list and when all items fit on
            // screen, so a short first page also triggers a check.
            if (!cFlag) {
                when (cType) {
                    ContentType.Breathe -> {
                        // Loads only when the known count is positive and the shown list is
                        // missing or shorter or longer than it. For example, breatheCount 25 with
                        // 20 entries loads, 25 entries stops, and a count of 0 never loads.
                        if (model.breatheCount > 0 && (bHistory == null || model.breatheCount != bHistory.size)) {
                            model.loadProgramHistory()
                        }
                    }
                    ContentType.Talvomex -> {
                        if (model.talvomexCount > 0 && (eHistory == null || model.talvomexCount != eHistory.size)) {
                            model.loadProgramHistory()
                        }
                    }
                    ContentType.Action -> {
                        if (model.actionCount > 0 && (aHistory == null || model.actionCount != aHistory.size)) {
                            model.loadProgramHistory()
                        }
                    }
                    ContentType.Letter -> {
                        if (model.letterCount > 0 && (lHistory == null || model.letterCount != lHistory.size)) {
                            model.loadProgramHistory()
                        }
                    }
                    else -> {
                        // Covers ContentType.Total and a null cType, matching the list shown by
                        // ProgramHistoryList's else branch.
                        if (model.totalCount > 0 && (tHistory == null || model.totalCount != tHistory.size)) {
                            model.loadProgramHistory()
                        }
                    }
                }
            }
}
