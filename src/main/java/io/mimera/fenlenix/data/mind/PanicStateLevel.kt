/*
 * Gives panic a single intensity level with a label, an icon and one Lottie animation, leaving
 * lottieExtra null; its mentalState is ExtraInternalState.Panic.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.mimera.fenlenix.R

@Keep
enum class PanicStateLevel(override val text: Int, override val icon: Int, override val lottieMain: Int? = null, override val lottieExtra: Int? = null) :
    MindStateLevel {
    @SerializedName("PANIC_LEVEL0")
    PANIC_LEVEL0(R.string.mind_panic, R.drawable.ic_panic, lottieMain = R.raw.mental_panic) {

        override val mentalState: MindState
            get() = ExtraInternalState.Panic
    }
}
