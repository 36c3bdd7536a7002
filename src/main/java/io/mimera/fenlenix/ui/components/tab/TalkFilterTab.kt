/*
 * Defines six talk filter tabs, starting with All, each holding the string resource for its label
 * and kept intact under code shrinking by @Keep.
 */
package io.mimera.fenlenix.ui.components.tab

import androidx.annotation.Keep
import androidx.annotation.StringRes
import io.mimera.fenlenix.R

@Keep
enum class TalkFilterTab(@StringRes val stringRes: Int) {
    All(R.string.talk_filter_all),
    Depression(R.string.talk_filter_depression),
    Anxiety(R.string.talk_filter_anxiety),
    Stress(R.string.talk_filter_stress),
    Happiness(R.string.talk_filter_happiness),
    Regret(R.string.talk_filter_regret)
}
