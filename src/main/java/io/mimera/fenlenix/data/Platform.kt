package io.mimera.fenlenix.data

import com.google.gson.annotations.SerializedName as b

import androidx.annotation.Keep

/**
 * Each constant carries a string for b that differs from its name. Keep each pair together when
 * renaming.
 */
@Keep
enum class Platform {
    @b("aos")
    Google,

    @b("ios")
    Apple,
}
