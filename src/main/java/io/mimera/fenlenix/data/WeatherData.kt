package io.mimera.fenlenix.data

import androidx.annotation.Keep

// 날씨 자료
@Keep
data class WeatherData(val emotionId: String, val weather: Int, val tags: List<EmotionTag>)
