/*
 * Lists the four core mind states, joy, anxiety, depression and anger, each with a label, a
 * default icon and a separate 24dp icon in icon24.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.mimera.fenlenix.R

@Keep
enum class InternalState(override val text: Int, override val icon: Int, val icon24: Int) : MindState {
    @SerializedName("JOY")
    Joy(R.string.mind_joy, R.drawable.ic_joy, R.drawable.ic_joy_24dp),
    @SerializedName("ANXIETY")
    Anxiety(R.string.mind_anxiety, R.drawable.ic_anxiety, R.drawable.ic_anxiety_24dp),
    /**
     * Depression's 24dp icon is the sadness drawable, not a depression-named one.
     */
    @SerializedName("DEPRESSION")
    Depression(R.string.mind_depression, R.drawable.ic_depression, R.drawable.ic_sadness_24dp),
    @SerializedName("ANGER")
    Anger(R.string.mind_anger, R.drawable.ic_anger, R.drawable.ic_anger_24dp);
}
