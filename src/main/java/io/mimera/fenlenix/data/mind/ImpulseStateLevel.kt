/*
 * Gives impulse a single intensity level with one label, icon and Lottie animation and no
 * lottieExtra, whose mentalState is ExtraInternalState.Impulse rather than an InternalState value.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.mimera.fenlenix.R

@Keep
enum class ImpulseStateLevel(override val text: Int, override val icon: Int, override val lottieMain: Int? = null, override val lottieExtra: Int? = null) :
    MindStateLevel {
    @SerializedName("IMPULSE_LEVEL0")
    IMPULSE_LEVEL0(R.string.mind_impulse, R.drawable.ic_impulse, lottieMain = R.raw.mental_impulse) {

        override val mentalState: MindState
            get() = ExtraInternalState.Impulse
    }
}
