package io.mimera.fenlenix.data

import androidx.annotation.Keep
import com.google.gson.k_2

/**
 * Kept through shrinking; phrase holds a plain list of strings.
 */
@Keep
data class LetterGuide(val info: k_2, val phrase: List<String>)
