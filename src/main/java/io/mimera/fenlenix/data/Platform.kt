package io.mimera.fenlenix.data

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

/**
 * Each constant carries a SerializedName string that differs from its name. Keep each pair together when
 * renaming.
 */
@Keep
enum class Platform {
    @SerializedName("aos")
    Google,

    @SerializedName("ios")
    Apple,
}
