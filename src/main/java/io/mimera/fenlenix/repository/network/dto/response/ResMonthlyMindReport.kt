/*
 * Holds a monthly mind report: history counts, temperature and mental-state statistics, and
 * emotion factor ranks.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.MindDailyTemperatureSet
import io.mimera.fenlenix.data.MindRecordFactors
import io.mimera.fenlenix.data.MindRecordSet
import io.mimera.fenlenix.data.MindTemperatureSet

/**
 * Every field has a default, so constructing it with no arguments gives zero counts and null for
 * each list and the average.
 */
@Keep
data class ResMonthlyMindReport(
    val programHistoriesCount: Int = 0,
    val emotionHistoriesCount: Int = 0,
    val mindTemperatureStats: List<MindTemperatureSet>? = null,
    val dailyMindTemperatures: List<MindDailyTemperatureSet>? = null,
    val avgMindTemperature: Int? = null,
    val mentalStateStats: List<MindRecordSet>? = null,
    val emotionFactorRanks: List<MindRecordFactors>? = null
)
