/*
 * Holds one integer, unReadCount; @Keep stops R8/ProGuard from removing or renaming the class.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class LetterInfo(val unReadCount: Int)
