package io.mimera.fenlenix.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.firebase.FirebaseService
import app.media.CacheFileProvider
import app.subscribe.SubscriptionFactory
import app.viewmodel.jobs.EmotionTagsLoader
import app.zalritor.continuations.ZalriTor
import auth.ExUserInfo
import io.mimera.fenlenix.data.EmotionTag
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import store.DailyWorkInfo
import store.UserInfo
import store.WeatherInfo

/**
 * The mood check: the weather level, then the emotion tags of that level (EmotionTagsLoader), then
 * the diary.
 */
class ZalmeNoViewModel(
    val context: Context,
    val weatherRepository: WeatherInfo,
    val dailyWorkInfo: DailyWorkInfo,
    val userRepository: UserInfo,
    val exUserInfo: ExUserInfo,
    val recordingStore: CacheFileProvider,
    val cloudStorage: FirebaseService,
    val zalriTor: ZalriTor
) : ViewModel() {
    val weather = MutableStateFlow<Int?>(null)
    // The weather level whose tags are loaded.
    var selectedIndex: Int? = null
    val pendingState = SubscriptionFactory.create(null, null, null)
    val errorMessage = MutableStateFlow<String?>(null)
    val selectedEmotions = MutableStateFlow<List<EmotionTag>>(emptyList())
    // The tags of the weather level, in pages of eight.
    val selectedDiary = MutableStateFlow<List<List<EmotionTag>>?>(null)

    fun submitWeather() {
        viewModelScope.launch { EmotionTagsLoader(this@ZalmeNoViewModel).load() }
    }
}
