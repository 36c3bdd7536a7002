/*
 * Lists two anxiety intensity levels, each giving a label and an icon and reporting
 * InternalState.Anxiety as its mentalState.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.mimera.fenlenix.R

@Keep
enum class AnxietyStateLevel(override val text: Int, override val icon: Int, override val lottieMain: Int? = null, override val lottieExtra: Int? = null) :
    MindStateLevel {
    /**
     * Unlike the other level enums here, neither anxiety level passes Lottie resources, so
     * lottieMain and lottieExtra stay null and readers of those fields must allow for that.
     */
    @SerializedName("ANXIETY_LEVEL0")
    ANXIETY_LEVEL0(R.string.mind_level_normal, R.drawable.ic_anxiety) {

        override val mentalState: MindState
            get() = InternalState.Anxiety
    },
    @SerializedName("ANXIETY_LEVEL1")
    ANXIETY_LEVEL1(
        R.string.mind_level_high,
        R.drawable.ic_anxiety_high,
    ) {
        override val mentalState: MindState
            get() = InternalState.Anxiety
    };
}
