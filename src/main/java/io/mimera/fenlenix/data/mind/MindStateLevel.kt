/*
 * Extends MindState for an intensity level, linking it to its parent state and to optional Lottie
 * raw resources.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import androidx.annotation.RawRes

@Keep
interface MindStateLevel : MindState {
    val mentalState: MindState

    @get:RawRes
    val lottieMain: Int?

    @get:RawRes
    val lottieExtra: Int?
}
