/*
 * Holds the gardening screen's state in state flows and runs its loads, likes and bookmark changes
 * in viewModelScope. The load and add methods each launch a job function that receives this view
 * model, and they return without waiting for it. manageLike sends a like request through zalriTor.
 * A failure stores its code in bookmarkCode, and a success flips the bookmark flag of the matching
 * item in the list for that content type. A changed talvomex list is also saved to
 * talvomexListInfo together with the device language and the current weather level.
 */
package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.ZalriTor as MgClient
import store.LicenseInfo
import store.SelftalkListInfo
import store.WeatherInfo
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.TalvomexListData
import io.mimera.fenlenix.data.WeatherData
import app.viewmodel.jobs.AddActionCoroutine
import app.viewmodel.jobs.LoadActionCardListCoroutine
import app.viewmodel.jobs.loadGardeningBreatheList
import app.viewmodel.jobs.LoadLetterListCoroutine
import app.viewmodel.jobs.LoadTalvomexListCoroutine
import io.mimera.fenlenix.data.state.ContentType
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.util.AppLogger

class GardeningViewModel(
        private val licenseInfo: LicenseInfo,
        val weatherInfo: WeatherInfo,
        val talvomexListInfo: SelftalkListInfo,
        val zalriTor: MgClient
): ViewModel() {

    val count = MutableStateFlow(0)

    /**
     * Each of these lists stays null until it is set and goes back to null in clearData.
     * manageLike needs the list for the content type to be non-null once a like call succeeds.
     */
    val talvomexList: MutableStateFlow<List<ContentData.Summary>?> = MutableStateFlow(null)
    val actionList: MutableStateFlow<List<ContentData.Action>?> = MutableStateFlow(null)
    val breatheList: MutableStateFlow<List<ContentData.Summary>?> = MutableStateFlow(null)
    val selected: MutableStateFlow<ContentType?> = MutableStateFlow(null)
    /**
     * Set only through updateBookmarkCode: by a failed like call or by handleError, and a null
     * code is stored as null.
     */
    val bookmarkCode: MutableStateFlow<Int?> = MutableStateFlow(null)

    /**
     * toggleLike replaces this with a new list instead of changing the current one, so collectors
     * see a new value.
     */
    val likeIds: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    val actionState: MutableStateFlow<Map<String, Any>> = MutableStateFlow(emptyMap())
    val pendingAction: MutableStateFlow<Any?> = MutableStateFlow(null)

    val letterList: MutableStateFlow<List<ContentData.Letter>?> = MutableStateFlow(null)
    val talvomexLevel: MutableStateFlow<Int?> = MutableStateFlow(null)
    val addActionResult: MutableStateFlow<Pair<ContentData.Action, String>?> = MutableStateFlow(null)

    val selectedTab = MutableStateFlow(0)
    val actionMode: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())
    val contentMap: MutableStateFlow<Map<String, ContentData>> = MutableStateFlow(emptyMap())
    val contentList: MutableStateFlow<List<ContentData>> = MutableStateFlow(emptyList())

    // The screens read the states and stores above under these names too.
    val selectedPage get() = selectedTab
    /**
     * selectedPage and selectedIndex return the same flow object as selectedTab, so a write
     * through any of them is seen through the others and through selectTab.
     */
    val selectedIndex get() = selectedTab
    val gardenActionState get() = actionMode
    val gardenPendingState get() = actionState
    val saveActions get() = addActionResult
    val pendingArgs get() = addActionResult
    /**
     * weatherSource and weatherRepository both return the same weatherInfo that updateTalvomexList
     * reads its weather level from.
     */
    val weatherSource get() = weatherInfo
    val weatherRepository get() = weatherInfo

    fun selectTab(index: Int) {
        selectedTab.value = index
    }

    /**
     * refresh and refreshGarden both just clear the screen's data; neither starts a new load.
     */
    fun refresh() = clearData()

    fun refreshGarden() = refresh()

    fun membership() = getLicenseData()

    fun currentMembership() = getLicenseData()

    /**
     * membership, currentMembership and isLoggedIn all return the license data itself, not a
     * Boolean, and give null while licenseInfo holds no data.
     */
    fun isLoggedIn() = getLicenseData()

    /**
     * Selecting content and toggling a bookmark send the same like request.
     */
    fun selectContent(type: ContentType, id: String) = manageLike(type, id)

    fun toggleBookmark(type: ContentType, uuid: String) = manageLike(type, uuid)

    fun loadActions() {
        viewModelScope.launch { LoadActionCardListCoroutine(this@GardeningViewModel) }
    }

    fun loadBreathes() {
        viewModelScope.launch { loadGardeningBreatheList(this@GardeningViewModel) }
    }

    fun loadLetters() {
        viewModelScope.launch { LoadLetterListCoroutine(this@GardeningViewModel) }
    }

    fun loadTalvomexList(weatherData: WeatherData) {
        viewModelScope.launch { LoadTalvomexListCoroutine(this@GardeningViewModel, weatherData) }
    }

    fun addAction(uid: String, title: String) {
        viewModelScope.launch { AddActionCoroutine(this@GardeningViewModel, uid, title) }
    }

    // A list that fails to load reports its code the way a failed bookmark does.
    fun handleError(code: Int) {
        updateBookmarkCode(code)
    }

    /**
     * Also removes the stored talvomex list, so a later load cannot restore it. bookmarkCode and
     * likeIds keep their values.
     */
    fun clearData() {
        selected.value = null
        talvomexListInfo.remove()
        talvomexList.value = null
        actionList.value = null
        breatheList.value = null
    }

    fun getLicenseData(): LicenseData? = licenseInfo.data.value

    /**
     * Handles every result the client's flow emits. A Failure must carry a non-null code. For any
     * other result the item is updated only for the three list-backed content types, and all other
     * types are ignored.
     */
    fun manageLike(type: ContentType, uuid: String) {
        viewModelScope.launch {
            zalriTor.manageLike(uuid, type.type).collect { result: ApiResult<*> ->
                if (result is ApiResult.Failure) {
                    AppLogger.log("Talvomex::Bookmark", "uuid=$uuid, type=$type")
                    updateBookmarkCode(result.code!!)
                } else when (type) {

                    ContentType.Talvomex -> updateBookmark(type, talvomexList.value !!, uuid)
                    ContentType.Breathe -> updateBookmark(type, breatheList.value !!, uuid)
                    ContentType.Action -> updateBookmark(type, actionList.value !!, uuid)

                    else -> {}
                }
            }
        }
    }

    /**
     * Changes only the local set of liked ids and makes no network call. With likeIds [a, b],
     * toggleLike("a") gives [b], and toggleLike("c") gives [a, b, c].
     */
    fun toggleLike(uuid: String) {
        val updateList: ArrayList<String> = arrayListOf()
        updateList.addAll(likeIds.value)
        if (updateList.contains(uuid)) updateList.remove(uuid)
        else {
            updateList.add(uuid)
        }
        likeIds.value = updateList
    }

    // Flips the bookmark flag of the item with the given uid and publishes the updated list
    private fun updateBookmark(type: ContentType, list: List<ContentData>, uuid: String) {
        val updateList: ArrayList<ContentData> = arrayListOf()
        updateList.addAll(list)
        // The uuid must be in the list, because indexOfFirst returns -1 when no item matches.
        val index = updateList.indexOfFirst { it.uid == uuid }
        val value = updateList[index]
        when (type) {
            ContentType.Action -> {
                // The copy holds the negated flag, so a bookmarked item (true) becomes false and
                // the reverse. It replaces the element only in the new list, and the list that was
                // passed in is left as it was.
                val action = (value as ContentData.Action).copy(!value.isBookmarked !!)
                updateList[index] = action
            }
            else -> {
                val summary = (value as ContentData.Summary).copy(!value.isBookmarked !!)
                updateList[index] = summary
            }
        }
        when (type) {
            // Only the talvomex list is also persisted. Breathe and action lists live only in this
            // view model.
            ContentType.Talvomex -> updateTalvomexList(updateList as List<ContentData.Summary>)
            ContentType.Breathe -> breatheList.value = updateList as List<ContentData.Summary>
            ContentType.Action -> actionList.value = updateList as List<ContentData.Action>
            else -> {}
        }
    }

    private fun updateBookmarkCode(bookmarkCode: Int?) {
        this.bookmarkCode.value = bookmarkCode
    }

    /**
     * Publishes the list first and then saves it with the language code (for example "en") and the
     * weather level. Weather data must already be loaded, because the level is read with a
     * non-null assertion.
     */
    fun updateTalvomexList(list: List<ContentData.Summary>) {
        talvomexList.value = list
        val data = TalvomexListData(
                Locale.getDefault().language,
                weatherInfo.data.value!!.weather,
                list)
        talvomexListInfo.update(data)
    }
}
