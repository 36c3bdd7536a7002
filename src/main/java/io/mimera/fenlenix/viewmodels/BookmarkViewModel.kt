/*
 * Holds the bookmark screen's state: the licence store, the selected bookmark, and bookmarks split
 * into all, breathe, garden, column and daily lists. Each list is mirrored by its own LiveData.
 * Loading and unliking run as coroutines in viewModelScope. removeSelected keeps the five lists
 * and the count in step locally after a removal.
 */
package io.mimera.fenlenix.viewmodels

import app.subscribe.SubscriptionFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.jobs.BookmarkLoadCoroutine
import app.viewmodel.jobs.BookmarkManageLikeJob
import app.zalritor.continuations.ZalriTor as MgClient
import store.GardenInfo
import store.LicenseInfo
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.state.LoadingState
import kotlinx.coroutines.launch

// --- Bookmark 액티비티 뷰모델
class BookmarkViewModel(
    val licenseInfo: LicenseInfo,
    val gardenInfo: GardenInfo,
    val zalriTor: MgClient
) : ViewModel() {

    // 라이센스 정보
    fun getLicense(): LicenseData? {
        // Null until the licence store has data.
        return licenseInfo.data.value
    }

    // 북마크 개수
    var count: Int = 0

    // 선택된 북마크
    var selected: ContentData.Summary? = null

    val allBookmarks: ArrayList<ContentData.Summary> = arrayListOf()
    val allBookmarksLiveData = MutableLiveData<List<ContentData.Summary>>()

    val breatheBookmarks: ArrayList<ContentData.Summary> = arrayListOf()
    val breatheBookmarksLiveData = MutableLiveData<List<ContentData.Summary>>()

    val gardenBookmarks: ArrayList<ContentData.Summary> = arrayListOf()
    val gardenBookmarksLiveData = MutableLiveData<List<ContentData.Summary>>()

    val columnBookmarks: ArrayList<ContentData.Summary> = arrayListOf()
    val columnBookmarksLiveData = MutableLiveData<List<ContentData.Summary>>()

    val dailyBookmarks: ArrayList<ContentData.Summary> = arrayListOf()
    val dailyBookmarksLiveData = MutableLiveData<List<ContentData.Summary>>()

    /**
     * Sorts newest first by createAt, so a summary created later comes before an earlier one.
     */
    val dateComparator: Comparator<ContentData.Summary> = compareByDescending { it.createAt }

    /**
     * Does nothing when selected is null. Otherwise count is decremented once whether or not the
     * summary is found, and selected is left set.
     */
    fun removeSelected() {
        this@BookmarkViewModel.selected?.let { summary ->
            this@BookmarkViewModel.count--
            this@BookmarkViewModel.allBookmarks.remove(summary)
            // The same list instance is reassigned after each remove so that observers are
            // notified. remove drops only the first equal element and does nothing when it is
            // absent.
            this@BookmarkViewModel.allBookmarksLiveData.value = this@BookmarkViewModel.allBookmarks
            this@BookmarkViewModel.breatheBookmarks.remove(summary)
            this@BookmarkViewModel.breatheBookmarksLiveData.value = this@BookmarkViewModel.breatheBookmarks
            this@BookmarkViewModel.gardenBookmarks.remove(summary)
            this@BookmarkViewModel.gardenBookmarksLiveData.value = this@BookmarkViewModel.gardenBookmarks
            this@BookmarkViewModel.columnBookmarks.remove(summary)
            this@BookmarkViewModel.columnBookmarksLiveData.value = this@BookmarkViewModel.columnBookmarks
            this@BookmarkViewModel.dailyBookmarks.remove(summary)
            this@BookmarkViewModel.dailyBookmarksLiveData.value = this@BookmarkViewModel.dailyBookmarks
        }
    }

    val loadingLiveData: MutableLiveData<LoadingState> = MutableLiveData<LoadingState>()

    val selectedFlow = SubscriptionFactory.create(null, null, null)

    var selectedIndex: Int = -1

    val bookmarkFlow = SubscriptionFactory.create(null, null, null)

    // 한 페이지의 북마크 수 (BookmarkLoadCoroutine이 요청하는 수)
    val itemsPerPage: Int = 9

    // 북마크 목록 로딩 (이미 받은 수만큼 건너뛴 다음 페이지)
    fun loadBookmarks() {
        viewModelScope.launch { BookmarkLoadCoroutine() }
    }

    // 선택된 북마크 좋아요 취소
    fun removeBookmark() {
        // Each call launches an independent coroutine; repeated calls are not merged.
        viewModelScope.launch { BookmarkManageLikeJob(this@BookmarkViewModel).run() }
    }
}
