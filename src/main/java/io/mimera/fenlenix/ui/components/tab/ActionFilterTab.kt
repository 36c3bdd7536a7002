/*
 * Defines nine action filter tabs, with All first, each carrying the string resource for its
 * label; @Keep stops code shrinking from removing or renaming the constants, so their names stay
 * stable.
 */
package io.mimera.fenlenix.ui.components.tab

import androidx.annotation.Keep
import androidx.annotation.StringRes
import io.mimera.fenlenix.R

@Keep
enum class ActionFilterTab(@StringRes val stringRes: Int) {
    All(R.string.action_filter_all),
    Depression(R.string.action_filter_depression),
    Anxiety(R.string.action_filter_anxiety),
    Stress(R.string.action_filter_stress),
    Pattern(R.string.action_filter_pattern),
    Likes(R.string.action_filter_likes),
    Strengths(R.string.action_filter_strengths),
    Worthy(R.string.action_filter_worthy),
    Memory(R.string.action_filter_memory),
}
