/*
 * Negative curation categories; each one pairs an icon drawable, a headline string and a theme
 * color.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color
import io.mimera.fenlenix.R
import fenlenix.theme.AppColors

@Keep
enum class CurationBadCategory(val icon: Int, val title: Int, val color: Color) {
    STRESS(R.drawable.svg_mind_06_head4, R.string.message_headline_stress_category, AppColors.stressColor),
    ANXIETY(R.drawable.svg_mind_06_head2, R.string.message_headline_anxiety_category, AppColors.anxietyColor),
    DEPRESSION(R.drawable.svg_mind_06_head3, R.string.message_headline_depression_category, AppColors.depressionColor),
}
