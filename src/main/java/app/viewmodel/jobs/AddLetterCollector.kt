/*
 * Handles each result of the add-letter request for LetterViewModel. It first dismisses the
 * loading state. On failure it logs the result and publishes its error code. On success it sends a
 * completion analytics event, stores the added letter and moves the route to Done. The stored
 * addResult is where letterEventContinuation later reads its uid from.
 */
package app.viewmodel.jobs

import analytics.Analytics
import app.util.AppLogger
import io.mimera.fenlenix.data.state.LetterDateState
import io.mimera.fenlenix.data.state.LoadingState
import navigation.LetterPhase
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.dto.response.ResAdd
import io.mimera.fenlenix.viewmodels.LetterViewModel
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class AddLetterCollector(private val viewModel: LetterViewModel) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        viewModel.setLoadingState(LoadingState.Dismiss)

        when (value) {
            is ApiResult.Failure -> {
                AppLogger.instance.log("Letter::Add", value.toString())
                viewModel.errorCode.value = value.code!!
            }
            else -> {
                // Elapsed writing time in whole seconds: a startTime of 10_000 and a clock of
                // 75_500 give 65, with the fraction dropped by integer division.
                val letterTime = try {
                    (System.currentTimeMillis() - viewModel.startTime) / 1000
                } catch (e: Exception) {
                    viewModel.startTime
                }

                // A null or unlisted date state is logged as an empty option.
                val dateOption = when (viewModel.dateState.value) {
                    LetterDateState.Tomorrow -> "1day"
                    LetterDateState.Week -> "7day"
                    LetterDateState.Month -> "1month"
                    LetterDateState.Custom -> "select"
                    else -> ""
                }

                val log = JSONObject()
                    .put("Lettertime", letterTime)
                    .put("LetterwriteGuideswipe", viewModel.guideSwipe)
                    .put("Dateoption", dateOption)
                Analytics.instance.logEvent("LettertComplete", arrayOf(), log)

                viewModel.addResult.value = (value as ApiResult<ResAdd>).data!!
                viewModel.setRoute(LetterPhase.Done)
            }
        }
    }

}
