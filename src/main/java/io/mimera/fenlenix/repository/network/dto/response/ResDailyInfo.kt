/*
 * Bundles the required user, garden and notification data with optional license, letter, emotion
 * and event info and a string-to-string resources map.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.AppNotification
import io.mimera.fenlenix.data.EmotionData
import io.mimera.fenlenix.data.EventInfo
import io.mimera.fenlenix.data.GardenData
import io.mimera.fenlenix.data.LetterInfo
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.user.UserData

@Keep
data class ResDailyInfo(
    val userInfo: UserData,
    val licenseInfo: LicenseData?,
    val gardenInfo: GardenData,
    val notificationInfo: AppNotification,
    val letterInfo: LetterInfo?,
    val emotionInfo: EmotionData?,
    val eventInfo: EventInfo?,
    val resources: Map<String, String>
)
