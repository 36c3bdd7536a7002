/*
 * Pairs a raw Gson info object with a list of phrase strings.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class LetterGuide(val info: JsonObject, val phrase: List<String>)
