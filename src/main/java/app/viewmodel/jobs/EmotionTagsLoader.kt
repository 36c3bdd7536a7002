/*
 * Fetches emotion tags for the current weather code on the IO dispatcher and turns a successful
 * response into pages of eight colored tags for selectedDiary. selectedIndex records which
 * weather's tags are loaded, so a repeat call for that weather only reports success. A failure
 * sets a formatted error message instead. Every emitted result ends up in pendingState.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.EmotionTagsFlow
import app.util.AppLogger
import app.util.AppLogger as DebugLogger
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.EmotionTag
import io.mimera.fenlenix.viewmodels.ZalmeNoViewModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class EmotionTagsLoader(private val viewModel: ZalmeNoViewModel) {
  suspend fun load() {
    // A null weather ends the load with no state change.
    val weatherCode = viewModel.weather.value as Int? ?: return
    // tags for this weather are already loaded
    if (viewModel.selectedIndex == weatherCode) {
      viewModel.pendingState.value = ApiResult.Success(200, null, null)
      return
    }
    // the request runs on the IO dispatcher, results are collected in the caller's context
    val tagsFlow = flow(EmotionTagsFlow(viewModel.zalriTor, weatherCode)).flowOn(Dispatchers.IO)
    tagsFlow
      .collect {
        when (it) {
          is ApiResult.Failure -> {
            AppLogger.log("ZalmeNo::GetEmotionTags", "Result=$it || Weather=${viewModel.weather.value}")
            DebugLogger.debug("Error?=$it")
            viewModel.errorMessage.value = String.format(Locale.getDefault(), viewModel.context.getString(R.string.txt_http_response_error), it.code!!)
          }
          else -> {
            // This is set only on success, so a failed load is retried on the next call for the
            // same weather.
            viewModel.selectedIndex = weatherCode
            viewModel.selectedEmotions.value = mutableListOf<EmotionTag>()
            // A success must carry non-null data, and each tag takes its group's color.
            val responseTag = it?.data!!
            var all = mutableListOf<EmotionTag>()
            responseTag.forEach { rest ->
              rest.tags.forEach { tag -> all.add(EmotionTag(tag.id, tag.name, rest.color)) }
            }
            DebugLogger.info("All=$all")
            // group the tags into pages of eight
            var total = mutableListOf<MutableList<EmotionTag>>()
            var currentList = mutableListOf<EmotionTag>()
            // For 18 tags this yields pages of 8, 8 and 2; with no tags no page is added, and
            // total stays empty.
            all.forEachIndexed { index, data ->
              if (currentList.size == 8) {
                total.add(currentList)
                currentList = mutableListOf()
              }
              currentList.add(data)
              if (index == all.lastIndex) {
                total.add(currentList)
              }
            }
            DebugLogger.info("TotalEmotionTag=$total")
            viewModel.selectedDiary.value = total
          }
        }
        viewModel.pendingState.value = it
      }
  }
}
