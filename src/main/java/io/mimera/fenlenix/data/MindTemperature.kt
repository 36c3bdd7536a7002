/*
 * Defines seven fixed temperature levels, each bundling an anchor value with the string, drawable
 * and color resources and the eventProperty label used to present it. Entries run from hottest to
 * coldest, with anchors stepping down by 10 from 35 to -25, and eventProperty and description
 * strings counting down from level 7 to level 1. The companion's two lookups turn a number into a
 * level: findByTemperature buckets any reading into a band, while findByValue accepts only an
 * exact anchor value.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color
import io.mimera.fenlenix.R
import theme.TemperatureColors

/**
 * text, spoken and descriptionResId hold string resource ids and icon and land hold drawable ids;
 * toast and recommendSubText each carry three string ids per entry, and colors and bg come from
 * TemperatureColors.
 */
@Keep
enum class MindTemperature(
    val value: Int,
    val text: Int,
    val spoken: Int,
    val icon: Int,
    val colors: List<Color>,
    val bg: List<Color>,
    val land: Int,
    val toast: List<Int>,
    val recommendSubText: List<Int>,
    val eventProperty: String,
    val descriptionResId: Int
) {
    /**
     * Anchor 35 is the top of its band 30..35, so findByTemperature(35) maps back here; 36 and
     * above do not.
     */
    VERY_HOT(
        35,
        R.string.mind_home_n_top_hot,
        R.string.mind_home_n_speak_hot,
        R.drawable.drawable_n_temp_hot,
        TemperatureColors.veryHotColors,
        TemperatureColors.veryHotBg,
        R.drawable.drawable_n_temp_hot_land,
        listOf(R.string.mind_toast_temp_hot_1, R.string.mind_toast_temp_hot_2, R.string.mind_toast_temp_hot_3),
        listOf(R.string.mind_recommend_temp_hot_1, R.string.mind_recommend_temp_hot_2, R.string.mind_recommend_temp_hot_3),
        "weather7",
        R.string.temperature_level_7_description
    ),
    HOT(
        25,
        R.string.mind_home_n_top_warm,
        R.string.mind_home_n_speak_warm,
        R.drawable.drawable_n_temp_warm,
        TemperatureColors.hotColors,
        TemperatureColors.hotBg,
        R.drawable.drawable_n_temp_warm_land,
        listOf(R.string.mind_toast_temp_warm_1, R.string.mind_toast_temp_warm_2, R.string.mind_toast_temp_warm_3),
        listOf(R.string.mind_recommend_temp_warm_1, R.string.mind_recommend_temp_warm_2, R.string.mind_recommend_temp_warm_3),
        "weather6",
        R.string.temperature_level_6_description

    ),
    /**
     * WARM, NORMAL and COOL all share drawable_n_temp_neutral_land for land, while the other four
     * entries each use their own drawable.
     */
    WARM(
        15,
        R.string.mind_home_n_top_soft,
        R.string.mind_home_n_speak_soft,
        R.drawable.drawable_n_temp_soft,
        TemperatureColors.warmColors,
        TemperatureColors.warmBg,
        R.drawable.drawable_n_temp_neutral_land,
        listOf(R.string.mind_toast_temp_soft_1, R.string.mind_toast_temp_soft_2, R.string.mind_toast_temp_soft_3),
        listOf(R.string.mind_recommend_temp_soft_1, R.string.mind_recommend_temp_soft_2, R.string.mind_recommend_temp_soft_3),
        "weather5",
        R.string.temperature_level_5_description
    ),
    NORMAL(
        5,
        R.string.mind_home_n_top_neutral,
        R.string.mind_home_n_speak_neutral,
        R.drawable.drawable_n_temp_neutral,
        TemperatureColors.normalColors,
        TemperatureColors.normalBg,
        R.drawable.drawable_n_temp_neutral_land,
        listOf(R.string.mind_toast_temp_neutral_1, R.string.mind_toast_temp_neutral_2, R.string.mind_toast_temp_neutral_3),
        listOf(R.string.mind_recommend_temp_neutral_1, R.string.mind_recommend_temp_neutral_2, R.string.mind_recommend_temp_neutral_3),
        "weather4",
        R.string.temperature_level_4_description
    ),
    COOL(
        -5,
        R.string.mind_home_n_top_cool,
        R.string.mind_home_n_speak_cool,
        R.drawable.drawable_n_temp_cool,
        TemperatureColors.coolColors,
        TemperatureColors.coolBg,
        R.drawable.drawable_n_temp_neutral_land,
        listOf(R.string.mind_toast_temp_cool_1, R.string.mind_toast_temp_cool_2, R.string.mind_toast_temp_cool_3),
        listOf(R.string.mind_recommend_temp_cool_1, R.string.mind_recommend_temp_cool_2, R.string.mind_recommend_temp_cool_3),
        "weather3",
        R.string.temperature_level_3_description
    ),
    COLD(
        -15,
        R.string.mind_home_n_top_cold,
        R.string.mind_home_n_speak_cold,
        R.drawable.drawable_n_temp_cold,
        TemperatureColors.coldColors,
        TemperatureColors.coldBg,
        R.drawable.drawable_n_temp_cold_land,
        listOf(R.string.mind_toast_temp_cold_1, R.string.mind_toast_temp_cold_2, R.string.mind_toast_temp_cold_3),
        listOf(R.string.mind_recommend_temp_cold_1, R.string.mind_recommend_temp_cold_2, R.string.mind_recommend_temp_cold_3),
        "weather2",
        R.string.temperature_level_2_description
    ),
    VERY_COLD(
        -25,
        R.string.mind_home_n_top_freezing,
        R.string.mind_home_n_speak_freezing,
        R.drawable.drawable_n_temp_freezing,
        TemperatureColors.veryColdColors,
        TemperatureColors.veryColdBg,
        R.drawable.drawable_n_temp_freezing_land,
        listOf(R.string.mind_toast_temp_freezing_1, R.string.mind_toast_temp_freezing_2, R.string.mind_toast_temp_freezing_3),
        listOf(R.string.mind_recommend_temp_freezing_1, R.string.mind_recommend_temp_freezing_2, R.string.mind_recommend_temp_freezing_3),
        "weather1",
        R.string.temperature_level_1_description
    );

    companion object TemperatureLookup {
        // Maps a temperature reading onto its band; anything outside the bands falls back to NORMAL.
        fun findByTemperature(temperature: Int?): MindTemperature {
            return when {
                // The !! makes a null argument throw NullPointerException here despite the
                // nullable parameter type; a non-null value is smart-cast to Int for the later
                // branches.
                temperature!! in 30..35 -> VERY_HOT

                // The bands are contiguous and non-overlapping from -25 to 35, so their order
                // never changes the result, and each entry's anchor falls inside its own band, for
                // example 25 in 20..29.
                temperature in 20..29 -> HOT

                temperature in 10..19 -> WARM

                temperature in 0..9 -> NORMAL

                temperature in -10..-1 -> COOL

                temperature in -20..-11 -> COLD

                // Readings outside -25..35 reach else, so 40 and -30 both come back as NORMAL, the
                // same level as 0..9.
                temperature in -25..-21 -> VERY_COLD

                else -> NORMAL
            }
        }

        /**
         * Returns the entry whose value equals the argument exactly; only the seven anchors match,
         * so 35 gives VERY_HOT but 30 or null give null.
         */
        fun findByValue(value: Int?): MindTemperature? {
            // Anchor values are distinct, so at most one entry can match.
            return entries.firstOrNull { it.value == value }
        }
    }
}
