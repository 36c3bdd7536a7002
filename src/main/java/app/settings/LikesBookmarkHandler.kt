/*
 * Applies a bookmark-list API result to the LikesActivity's view model. It first dismisses
 * loading, then on success appends each non-null category from the response to its own list and to
 * the combined list, sorts them and publishes them through LiveData. Missing data or a failure
 * shows a message dialog instead, using the result's code or 9030. It runs inside activity.run, so
 * viewModel and supportFragmentManager are the activity's.
 */
package app.settings

import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.dto.response.ResBookmarkList
import io.mimera.fenlenix.ui.legacy.settings.LikesActivity

class LikesBookmarkHandler(
    private val activity: LikesActivity
): (ApiResult<ResBookmarkList>) -> Unit {

    override operator fun invoke(result: ApiResult<ResBookmarkList>) {
        activity.run {
            // Loading is dismissed before the result is examined, so the indicator closes on
            // success, on failure and on any other result variant alike.
            viewModel.loadingLiveData.value = LoadingState.Dismiss
            when(result) {
                is ApiResult.Success -> result.data?.let {
                    viewModel.apply {
                        AppLogger.instance.e("BookmarkList=${it}")
                        count = it.total
                        // Categories map by position, not by name: talk fills breatheBookmarks,
                        // action gardenBookmarks, breath columnBookmarks and column
                        // dailyBookmarks. A null category leaves its list and its LiveData
                        // untouched.
                        it.talk?.let{ talk ->
                            breatheBookmarks.also{ a ->
                                a.addAll(talk)
                                a.sortWith(dateComparator)
                                allBookmarks.addAll(talk)
                                breatheBookmarksLiveData.value = a
                            }
                        }
                        it.action?.let{ action ->
                            gardenBookmarks.also{ a ->
                                a.addAll(action.toList())
                                a.sortWith(dateComparator)
                                allBookmarks.addAll(action)
                                gardenBookmarksLiveData.value = a
                            }
                        }
                        it.breath?.let{ breath ->
                            columnBookmarks.also{ a ->
                                a.addAll(breath)
                                a.sortWith(dateComparator)
                                allBookmarks.addAll(breath)
                                columnBookmarksLiveData.value = a
                            }
                        }
                        it.column?.let{ column ->
                            dailyBookmarks.also{ a ->
                                a.addAll(column)
                                a.sortWith(dateComparator)
                                allBookmarks.addAll(column)
                                dailyBookmarksLiveData.value = a
                            }
                        }
                        // allBookmarks is sorted once, after all four categories have been added,
                        // and is then published as the same list object.
                        allBookmarks.sortWith(dateComparator)
                        allBookmarksLiveData.value = allBookmarks

                    }
                } ?: AppUtils.showMessageDialog(this, result.code ?: 9030, supportFragmentManager, null)
                is ApiResult.Failure ->
                    AppUtils.showMessageDialog(this, result.code ?: 9030, supportFragmentManager, null)
                else -> {}
            }
        }
    }

}
