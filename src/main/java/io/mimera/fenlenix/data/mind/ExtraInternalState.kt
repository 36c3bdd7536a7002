/*
 * Holds the two mind states kept outside InternalState, impulse and panic, each with a label and
 * icon; ImpulseStateLevel and PanicStateLevel point their mentalState here.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.mimera.fenlenix.R

@Keep
enum class ExtraInternalState(override val text: Int, override val icon: Int) : MindState {
    @SerializedName("IMPULSE")
    Impulse(R.string.mind_impulse, R.drawable.ic_impulse),
    @SerializedName("PANIC")
    Panic(R.string.mind_panic, R.drawable.ic_panic),
}
