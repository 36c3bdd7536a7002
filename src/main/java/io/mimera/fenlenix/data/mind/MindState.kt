/*
 * Common contract for any mind state: a string resource label and a drawable icon.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
interface MindState {
    @get:StringRes
    val text: Int

    @get:DrawableRes
    val icon: Int
}
