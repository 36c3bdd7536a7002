/*
 * Holds the history screen's state as StateFlows: the selected calendar day, one month's emotion
 * records keyed by day, and paged program history for a combined list and four content types.
 * loadEmotionRecords and loadProgramHistory fetch through zalriTor on the IO dispatcher and pass
 * each result to an update method, which appends the new page and, for the combined, action and
 * breathe lists, starts one thumbnail lookup per item that merges into thumbnailPaths. Each list
 * has its own page counter and count. setContentType reads that count to decide whether a tab
 * still needs its first page. Failures only set errorMessage.
 */
package io.mimera.fenlenix.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.firebase.FirebaseService
import app.zalritor.continuations.loadEmotionHistory
import app.zalritor.continuations.LoadProgramHistoryFlow
import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import io.mimera.fenlenix.EmotionHistoryData
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.state.ContentType
import io.mimera.fenlenix.repository.network.dto.Pagination
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.util.AppLogger as DebugLogger
import java.io.File
import java.time.LocalDate
import java.util.Locale

class HistoryViewModel(
    val context: Context,
    val zalriTor: ZalriTor,
    val imageStorage: FirebaseService
) : ViewModel() {
    /**
     * Starts on today; updateDayEmotions reads its day of month, so assigning a new day here does
     * not refresh dayEmotions by itself.
     */
    val selectedDate: MutableStateFlow<CalendarDay> = MutableStateFlow(CalendarDay(LocalDate.now(), DayPosition.MonthDate))
    /**
     * Keys are two-digit day strings, as looked up in updateDayEmotions; null while a month is
     * loading or after it is cleared.
     */
    val emotionRecords: MutableStateFlow<LinkedHashMap<String, List<EmotionHistoryData>>?> = MutableStateFlow(null)
    val dayEmotions: MutableStateFlow<List<EmotionHistoryData>?> = MutableStateFlow(null)
    /**
     * Each list is null until its first page arrives and then grows by appended pages; passing
     * null to its update method clears it.
     */
    val totalHistory: MutableStateFlow<List<HistoryData>?> = MutableStateFlow(null)
    val letterHistory: MutableStateFlow<List<HistoryData.Letter>?> = MutableStateFlow(null)
    val talvomexHistory: MutableStateFlow<List<HistoryData.Talvomex>?> = MutableStateFlow(null)
    val actionHistory: MutableStateFlow<List<HistoryData.Action>?> = MutableStateFlow(null)
    val breatheHistory: MutableStateFlow<List<HistoryData.Breathe>?> = MutableStateFlow(null)
    val contentType: MutableStateFlow<ContentType?> = MutableStateFlow(null)

    // MainActivity reads the combined and the letter history under these names.
    val histories get() = totalHistory
    val letters get() = letterHistory

    /**
     * Page number each list requests next; it starts at 1 and is incremented only after a
     * successful load, and nothing in this class resets it.
     */
    var totalPage: Int = 1
    var letterPage: Int = 1
    var talvomexPage: Int = 1
    var actionPage: Int = 1
    var breathePage: Int = 1

    /**
     * -1 means no page of that list has loaded yet; the first successful page stores the server's
     * totalCount and later pages leave it unchanged.
     */
    var totalCount: Int = -1
    var letterCount: Int = -1
    var talvomexCount: Int = -1
    var actionCount: Int = -1
    var breatheCount: Int = -1

    /**
     * Maps contentId to a resolved thumbnail path; a later path for the same contentId replaces
     * the earlier one.
     */
    val thumbnailPaths: MutableStateFlow<LinkedHashMap<String, String>> = MutableStateFlow(linkedMapOf())
    val errorMessage: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Returns null for an empty file name without any I/O, prefers a file already under
     * filesDir/contentId/revision/fileName, and otherwise asks imageStorage; e.g. contentId "c1",
     * revision 3, "a.png" first checks filesDir/c1/3/a.png.
     */
    suspend fun loadThumbnail(contentId: String, revision: Int, fileName: String): String? {
        if (fileName == "") {
            return null
        }
        /* 로컬 또는 원격에서 유틸 리소스 파일 경로 가져오기 */
        val targetFile = File(context.filesDir, "${contentId}/$revision/${fileName}")
        if (targetFile.exists()) {
            return targetFile.absolutePath
        }
        else {
            try {
                // If loadResource returns something other than a String, the cast throws and the
                // catch below turns that into null.
                return imageStorage.loadResource("gs://content-storage.example", "images", contentId, fileName, revision) as String?
            }
            catch (exce: java.lang.Exception) {
                exce.printStackTrace()
                AppLogger.instance.log("History::GetThumbnail", "revision=${revision}, fileName=${fileName}", exce)
                return null
            }
        }
    }

    /**
     * Copies into a new map rather than mutating the held one, because the StateFlow only emits on
     * assignment; a merge that changes nothing equals the old map, so no emission follows.
     */
    fun mergeThumbnailPaths(additionalMap: LinkedHashMap<String, String>) {
        val mergedMap = linkedMapOf<String, String>()
        mergedMap.putAll(thumbnailPaths.value)
        mergedMap.putAll(additionalMap)
        thumbnailPaths.value = mergedMap
        DebugLogger.instance.i("UpdateThumbnail=$thumbnailPaths")
    }

    /**
     * Stores the month map and picks the selected day's list; e.g. day 5 becomes key "05". A day
     * absent from the map leaves dayEmotions null, and a null map clears both flows.
     */
    fun updateDayEmotions(history: LinkedHashMap<String, List<EmotionHistoryData>>?) {
        this.emotionRecords.value = history
        if(history != null) {
            val scheduleId = String.format(Locale.getDefault(), "%02d", selectedDate.value.date.dayOfMonth)
            this.dayEmotions.value = this.emotionRecords.value!![scheduleId]
        }
        else {
            this.dayEmotions.value = null
        }
    }

    /**
     * Clears the previous month first, so observers see null while the request runs; the fetch
     * runs on IO and results are handled back in viewModelScope.
     */
    fun loadEmotionRecords(year: Int, month: Int) {
        this.updateDayEmotions(null)
        /* 감정 목록 불러오기 */
        viewModelScope.launch {
            flow { loadEmotionHistory(zalriTor, year, month) }.flowOn(Dispatchers.IO).collect { result ->
                when (result) {
                    is ApiResult.Failure -> {
                        AppLogger.instance.log("History::LoadEmotion", result.toString())
                        // The !! throws if a Failure carries a null error.
                        errorMessage.value = String.format(Locale.getDefault(), context.getString(R.string.error_load_failed), result.error!!)
                    }
                    else -> {
                        // Keeps only each day's "emotions" entry; days without one are left out of
                        // the map.
                        val history = LinkedHashMap<String, List<EmotionHistoryData>>()
                        result.data!!.histories.forEach { entry ->
                            entry.value["emotions"]?.let { history[entry.key] = it }
                        }
                        this@HistoryViewModel.updateDayEmotions(history)
                    }
                }
            }
        }
    }

    /**
     * Reads contentType once when launched, requests the page counter of that list, and passes the
     * type as program for the four known types or null for anything else, which means the combined
     * history. On failure no counter or count changes, so the next call asks for the same page
     * again.
     */
    fun loadProgramHistory() {
        viewModelScope.launch {
            val target = this@HistoryViewModel.contentType.value
            val pagination = Pagination(
                skip = 0,
                pageNo = when(target){
                    ContentType.Breathe -> this@HistoryViewModel.breathePage
                    ContentType.Talvomex -> this@HistoryViewModel.talvomexPage
                    ContentType.Action -> this@HistoryViewModel.actionPage
                    ContentType.Letter -> this@HistoryViewModel.letterPage
                    else -> this@HistoryViewModel.totalPage
                },
                pageSize = 1,
                sort = null
            )
            val program = when(target){
                ContentType.Breathe, ContentType.Talvomex, ContentType.Action, ContentType.Letter -> target
                else -> null
            }
            // LoadProgramHistoryFlow is built and then invoked with this flow's collector, so what
            // it emits becomes this flow's items.
            flow { LoadProgramHistoryFlow(zalriTor, pagination, program)(this) }
                .flowOn(Dispatchers.IO)
                .collect { result ->
                    when (result) {
                        is ApiResult.Failure -> {
                            // Logs the current contentType, which can differ from target if the
                            // tab changed after launch.
                            AppLogger.instance.log("History::LoadHistory, type=${this@HistoryViewModel.contentType.value}", result.toString())
                            errorMessage.value = String.format(Locale.getDefault(), context.getString(R.string.error_load_failed), result.error!!)
                        }
                        else -> {
                            val value = result.data!!
                            // Branches on target as captured at launch, so a page always lands in
                            // the list it was requested for even if the tab changed while it
                            // loaded.
                            when(target) {
                                ContentType.Breathe -> {
                                    this@HistoryViewModel.updateBreatheHistory(value.list as List<HistoryData.Breathe>)
                                    // Only the first successful page sets the count; the page
                                    // counter still advances on every success.
                                    if (this@HistoryViewModel.breatheCount < 0) {
                                        this@HistoryViewModel.breatheCount = value.totalCount
                                    }
                                    this@HistoryViewModel.breathePage++
                                }
                                ContentType.Talvomex -> {
                                    this@HistoryViewModel.updateTalvomexHistory(value.list as List<HistoryData.Talvomex>)
                                    if (this@HistoryViewModel.talvomexCount < 0) {
                                        this@HistoryViewModel.talvomexCount = value.totalCount
                                    }
                                    this@HistoryViewModel.talvomexPage++
                                }
                                ContentType.Action -> {
                                    this@HistoryViewModel.updateActionHistory(value.list as List<HistoryData.Action>)
                                    if (this@HistoryViewModel.actionCount < 0) {
                                        this@HistoryViewModel.actionCount = value.totalCount
                                    }
                                    this@HistoryViewModel.actionPage++
                                }
                                ContentType.Letter -> {
                                    this@HistoryViewModel.updateLetterHistory(value.list as List<HistoryData.Letter>)
                                    if (this@HistoryViewModel.letterCount < 0) {
                                        this@HistoryViewModel.letterCount = value.totalCount
                                    }
                                    this@HistoryViewModel.letterPage++
                                }
                                else -> {
                                    // The combined list receives the page as HistoryData without a
                                    // cast.
                                    this@HistoryViewModel.updateTotalHistory(value.list)
                                    if (this@HistoryViewModel.totalCount < 0) {
                                        this@HistoryViewModel.totalCount = value.totalCount
                                    }
                                    this@HistoryViewModel.totalPage++
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Loads only while the chosen tab's count is still -1; e.g. picking Letter for the first time
     * requests letterPage 1, while returning to it later loads nothing. A tab whose first load
     * failed keeps -1 and retries on its next selection.
     */
    fun setContentType(type: ContentType?) {
        contentType.value = type
        // A tab whose count is not known yet loads its first page, as HistoryScreen does for the
        // combined list.
        val count = when (type) {
            ContentType.Breathe -> breatheCount
            ContentType.Talvomex -> talvomexCount
            ContentType.Action -> actionCount
            ContentType.Letter -> letterCount
            else -> totalCount
        }
        if (count < 0) {
            loadProgramHistory()
        }
    }

    /**
     * Null clears the list; otherwise the current items plus the new page go into a fresh list so
     * the StateFlow emits. One coroutine per new item then resolves its thumbnail, and each
     * non-null path is merged under the item's contentId as it completes, so paths can arrive in
     * any order.
     */
    fun updateActionHistory(history: List<HistoryData.Action>?) {
        if(history == null) {
            this.actionHistory.value = null
            return
        }
        val currentList = arrayListOf<HistoryData.Action>()
        this.actionHistory.value?.let { currentList.addAll(it) }
        currentList.addAll(history)
        this.actionHistory.value = currentList
        /* 새로운 이력의 썸네일 경로 가져오기 */
        history.forEach {  element ->
            viewModelScope.launch {
                // contentId and revision are dereferenced with !!, so an item missing either
                // throws inside its own coroutine.
                val key = element.contentId!!
                val path = loadThumbnail(key, element.revision!!, element.thumbnail?:"")
                if(path != null) {
                    DebugLogger.instance.e("ActionPath=$path")
                    val pathItem = linkedMapOf(key to path)
                    mergeThumbnailPaths(pathItem)
                }
            }
        }
    }

    /**
     * Same append-then-resolve-thumbnails sequence as updateActionHistory, without its debug log.
     */
    fun updateBreatheHistory(history: List<HistoryData.Breathe>?) {
        if(history == null) {
            this.breatheHistory.value = null
            return
        }
        val currentList = arrayListOf<HistoryData.Breathe>()
        this.breatheHistory.value?.let { currentList.addAll(it) }
        currentList.addAll(history)
        this.breatheHistory.value = currentList
        /* 새로운 이력의 썸네일 경로 가져오기 */
        history.forEach {  element ->
            viewModelScope.launch {
                val key = element.contentId!!
                val path = loadThumbnail(key, element.revision!!, element.thumbnail?:"")
                if(path != null) {
                    val pathItem = linkedMapOf(key to path)
                    mergeThumbnailPaths(pathItem)
                }
            }
        }
    }

    /**
     * Letter pages are appended the same way, but no thumbnail lookup is started for them.
     */
    fun updateLetterHistory(history: List<HistoryData.Letter>?) {
        if(history == null) {
            this.letterHistory.value = null
            return
        }
        val currentList = arrayListOf<HistoryData.Letter>()
        this.letterHistory.value?.let { currentList.addAll(it) }
        currentList.addAll(history)
        this.letterHistory.value = currentList
    }

    fun updateTalvomexHistory(history: List<HistoryData.Talvomex>?) {
        if(history == null) {
            this.talvomexHistory.value = null
            return
        }
        // Talvomex items are only appended. No thumbnail lookup is started for them.
        val currentList = arrayListOf<HistoryData.Talvomex>()
        this.talvomexHistory.value?.let { currentList.addAll(it) }
        currentList.addAll(history)
        this.talvomexHistory.value = currentList
    }

    /**
     * Same append as the other lists; thumbnails are resolved only for items with a contentId, and
     * items without one are skipped rather than dereferenced.
     */
    fun updateTotalHistory(history: List<HistoryData>?) {
        if(history == null) {
            this.totalHistory.value = null
            return
        }
        val currentList = arrayListOf<HistoryData>()
        this.totalHistory.value?.let { currentList.addAll(it) }
        currentList.addAll(history)
        this.totalHistory.value = currentList
        /* 새로운 이력의 썸네일 경로 가져오기 */
        history.forEach { element ->
            element.contentId?.let { key ->
                viewModelScope.launch {
                    // revision is still dereferenced with !!, so an item with a contentId but no
                    // revision throws in this coroutine.
                    val path = loadThumbnail(key, element.revision!!, element.thumbnail?:"")
                    if(path != null) {
                        DebugLogger.instance.e("Path=$path")
                        val pathItem = linkedMapOf(key to path)
                        mergeThumbnailPaths(pathItem)
                    }
                }
            }
        }
    }
}
