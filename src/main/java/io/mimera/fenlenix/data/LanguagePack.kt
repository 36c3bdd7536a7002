/*
 * Holds a raw Gson info object, plant strings and nested weather string lists.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class LanguagePack(
    val info: JsonObject,
    val plant: List<String>,
    val weather: List<List<String>>
)
