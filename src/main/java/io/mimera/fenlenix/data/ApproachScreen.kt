/*
 * Names the screens a user can approach; each constant's serialized name equals its screen string,
 * so Gson uses those same strings.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
enum class ApproachScreen(var screen: String) {
    @JsonName("morning") MORING(screen = "morning"),
    @JsonName("sad") SAD(screen = "sad"),
    @JsonName("night") NIGHT(screen = "night"),
    @JsonName("premium_list") CONTENT(screen = "premium_list"),
    @JsonName("like_list") BOOKMARK(screen = "like_list"),
}
