/*
 * Holds app-wide constants: a page size, a list of integer pairs and seven three-color palettes
 * gathered into one indexed list. Pair and Compose Color are imported under the aliases
 * AnalyticsParam and ColorValue, so each threshold entry is a plain Pair<Int, Int> and each
 * palette entry is a Compose Color built from an AppColors value.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import kotlin.Pair as AnalyticsParam
import androidx.compose.ui.graphics.Color as ColorValue
import fenlenix.theme.AppColors

object Constants {
    @Keep
    const val PAGINATION_LIMIT = 20

    /**
     * First components rise from 125 to 7000, while second components are only -9 or 3.
     */
    val thresholds = listOf(
        AnalyticsParam(125, -9),
        AnalyticsParam(500, -9),
        AnalyticsParam(1200, 3),
        AnalyticsParam(4000, 3),
        AnalyticsParam(7000, -9)
    )

    val firstPalette = listOf(
        ColorValue(AppColors.palette1Start),
        ColorValue(AppColors.palette1End),
        ColorValue(AppColors.sharedColor)
    )

    val secondPalette = listOf(
        ColorValue(AppColors.palette2Start),
        ColorValue(AppColors.palette2End),
        ColorValue(AppColors.sharedColor)
    )

    val thirdPalette = listOf(
        ColorValue(AppColors.palette3Start),
        ColorValue(AppColors.palette3End),
        ColorValue(AppColors.sharedColor)
    )

    val fourthPalette = listOf(
        ColorValue(AppColors.palette4Start),
        ColorValue(AppColors.palette4End),
        ColorValue(AppColors.sharedColor)
    )

    val fifthPalette = listOf(
        ColorValue(AppColors.palette5Start),
        ColorValue(AppColors.palette5End),
        ColorValue(AppColors.sharedColor)
    )

    val sixthPalette = listOf(
        ColorValue(AppColors.palette6Start),
        ColorValue(AppColors.palette6End),
        ColorValue(AppColors.sharedColor)
    )

    val seventhPalette = listOf(
        ColorValue(AppColors.palette7Start),
        ColorValue(AppColors.palette7End),
        ColorValue(AppColors.sharedColor)
    )

    /**
     * Indexes 0 to 6 follow the palette order above, and every palette ends with the same
     * sharedColor.
     */
    val palettes = listOf(
        firstPalette,
        secondPalette,
        thirdPalette,
        fourthPalette,
        fifthPalette,
        sixthPalette,
        seventhPalette
    )

}
