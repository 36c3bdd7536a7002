/*
 * Holds the recommendation screen state in StateFlows: current content, the recommendation list, a
 * detail item, a loading flag and whether the intro is shown. At construction the stored intro
 * preference is written back through the setter, so a preference is created with the intro hidden
 * when none exists. Bookmark changes build a new program list instead of changing the existing
 * one.
 */
package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.ViewModel
import app.zalritor.continuations.ZalriTor as MgClient
import store.AppPreferenceInfo
import store.LicenseInfo
import store.UserInfo
import io.mimera.fenlenix.data.AppPreference
import io.mimera.fenlenix.data.content.ContentDetail
import io.mimera.fenlenix.data.route.RecommendScreen
import io.mimera.fenlenix.data.user.UserDataV3
import io.mimera.fenlenix.repository.network.dto.response.ResRecommendations
import kotlinx.coroutines.flow.MutableStateFlow

class RecommendViewModel(
    private val appPreferenceInfo: AppPreferenceInfo,
    private val licenseInfo: LicenseInfo,
    private val userInfo: UserInfo,
    private val zalriTor: MgClient
) : ViewModel() {
    // Current screen
    var screen: RecommendScreen? = null

    val contentState: MutableStateFlow<ContentDetail?> = MutableStateFlow(null)

    val recommendations: MutableStateFlow<ResRecommendations?> = MutableStateFlow(null)

    val detailState: MutableStateFlow<ContentDetail?> = MutableStateFlow(null)

    // UI State
    val loadingState = MutableStateFlow(false)
    
    // Recommend Intro state
    val showRecommendIntroState = MutableStateFlow(false)

    init {
        val preference = appPreferenceInfo.getData().value
        // This goes through setShowRecommendIntro, which also writes to the preference store,
        // rather than only setting the flow.
        setShowRecommendIntro(preference?.showRecommendIntro ?: false)
    }

    val currentUser: UserDataV3
        get() {
            // Requires user data to be loaded; if it is null the !! throws.
            return userInfo.getData().value!!
        }

    fun updateBookmark(uuid: String, isBookmarked: Boolean?) {
        // The list is copied so the old value is left as it was and the flow sees a new, unequal
        // value.
        val updatedPrograms = buildList {
            recommendations.value?.programList?.let { addAll(it) }
        }.toMutableList()

        val index = updatedPrograms.indexOfFirst { it.uid == uuid }
        // Nothing happens when there are no recommendations or no program has this uid.
        if (index < 0) return

        val currentItem = updatedPrograms[index]
        // A null argument toggles the current flag, so a bookmarked item becomes unbookmarked; a
        // non-null argument sets it directly.
        val bookmarked = isBookmarked ?: !currentItem.isBookmarked
        updatedPrograms[index] = currentItem.copy(isBookmarked = bookmarked)

        recommendations.value = recommendations.value?.copy(programList = updatedPrograms)
    }
    
    /**
     * Set recommend intro screen visibility
     */
    fun setShowRecommendIntro(show: Boolean) {
        val currentPreference = appPreferenceInfo.getData().value
        // An existing preference keeps all its other fields; otherwise a new one is made with only
        // this field set.
        if (currentPreference != null) {
            appPreferenceInfo.update(currentPreference.copy(showRecommendIntro = show))
        } else {
            appPreferenceInfo.update(AppPreference(showRecommendIntro = show))
        }

        showRecommendIntroState.value = show
    }
}
