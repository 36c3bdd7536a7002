/*
 * Loads a monthly mind report for a timestamp and spreads its fields into one Compose state value,
 * mapping the average temperature to an icon level and sorting the stats lists. Reports for past
 * months are kept in a map keyed by month key, so repeat requests skip the network. Failures are
 * logged and sent to the UI as a LoadFailed event. The selected date is set only after a report
 * has been applied, and the license flag is read once at construction.
 */
package io.mimera.fenlenix.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.ZalriTor as MgClient
import comparators.EmotionFactorOrder
import comparators.MindRecordSetOrder
import event.MindReportEvent
import store.LicenseInfo
import store.UserInfo
import io.mimera.fenlenix.data.MindRecordFactors
import io.mimera.fenlenix.data.MindRecordSet
import io.mimera.fenlenix.repository.network.dto.response.ResMonthlyMindReport
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import theme.MindTemperatureIcons
import ui.MindReportUiState
import util.DateUtils
import util.Logger
import java.util.Calendar

class MindReportViewModel(
    private val userInfo: UserInfo,
    private val licenseInfo: LicenseInfo,
    private val zalriTor: MgClient
) : ViewModel() {
    val uiState = mutableStateOf(MindReportUiState())
    val eventFlow = MutableSharedFlow<MindReportEvent>()

    /**
     * Month key to report cache; entries are only added, never removed, for the lifetime of the
     * view model.
     */
    private val monthlyReports = mutableMapOf<String, ResMonthlyMindReport>()

    init {
        // Initialize with current license status
        refreshSubscriptionState()

    }

    fun loadMindReport(timestamp: Long) {
        val monthKey = DateUtils.toMonthKey(timestamp)

        // A cache hit updates state immediately, while a miss updates it later from a coroutine,
        // so callers cannot rely on the state having changed when this returns.
        if (monthlyReports.containsKey(monthKey)) {
            val report = monthlyReports[monthKey]!!
            applyReport(report)
            setSelectedDate(timestamp)
        } else {
            viewModelScope.launch {
                val cal = Calendar.getInstance()
                cal.timeInMillis = timestamp

                // Calendar months are zero-based, so a March timestamp gives MONTH 2 and the
                // request sends month 3.
                val result = zalriTor.getMonthlyMindReport(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
                val report: ResMonthlyMindReport = when (result) {
                    is ApiResult.Failure -> {
                        Logger.log("MindReport::GetMonthlyReport", "result=$result")
                        result.message!!
                        val event = MindReportEvent.LoadFailed()

                        viewModelScope.launch {
                            eventFlow.emit(event)
                        }
                        // Leaving the coroutine here leaves the cache, the report fields and the
                        // selected date unchanged.
                        return@launch
                    }
                    else -> result.data!!
                }

                // The current month is still changing, so only past months are cached
                if (DateUtils.toMonthKey(System.currentTimeMillis()) != DateUtils.toMonthKey(timestamp)) {
                    // The current-month check uses the clock when the response arrives, not when
                    // the request started.
                    monthlyReports.put(DateUtils.toMonthKey(timestamp), report)
                }

                applyReport(report)
                setSelectedDate(timestamp)
            }
        }
    }

    private fun applyReport(report: ResMonthlyMindReport) {
        // Update temperature levels based on average mind temperature
        val avgMindTemperature = report.avgMindTemperature
        // The ranges are contiguous from -15 upward, so an average of 20 gives WARM, -10 gives
        // VERY_COLD, and -16 or lower gives FREEZING.
        val temperatureLevels = when {
            avgMindTemperature == null -> MindTemperatureIcons.NONE
            avgMindTemperature in 35..Int.MAX_VALUE -> MindTemperatureIcons.VERY_HOT
            avgMindTemperature in 25..34 -> MindTemperatureIcons.HOT
            avgMindTemperature in 15..24 -> MindTemperatureIcons.WARM
            avgMindTemperature in 5..14 -> MindTemperatureIcons.COOL
            avgMindTemperature in -5..4 -> MindTemperatureIcons.COLD
            avgMindTemperature in -15..-6 -> MindTemperatureIcons.VERY_COLD
            else -> MindTemperatureIcons.FREEZING
        }
        // Each copy reads the latest value, so fields written by the copies above are kept.
        uiState.value = uiState.value.copy(
            temperatureLevels = temperatureLevels
        )

        uiState.value = uiState.value.copy(
            emotionHistoryCount = report.emotionHistoriesCount,
            programHistoryCount = report.programHistoriesCount
        )

        uiState.value = uiState.value.copy(
            mindTemperatureStats = report.mindTemperatureStats,
            dailyMindTemperatures = report.dailyMindTemperatures,
            avgMindTemperature = avgMindTemperature
        )

        // Emotion factor ranks follow the order of the sorted mental state types
        val mentalStateStats: List<MindRecordSet>? = report.mentalStateStats?.sortedWith(MindRecordSetOrder())
        // Ranks are only sorted when state stats exist; if the report has no stats, the ranks are
        // set to null even when the report carries them.
        val emotionFactorRanks: List<MindRecordFactors>? = mentalStateStats?.let { stats ->
            report.emotionFactorRanks?.sortedWith(EmotionFactorOrder(stats.map { it.type }))
        }
        uiState.value = uiState.value.copy(
            mentalStateStats = mentalStateStats,
            emotionFactorRanks = emotionFactorRanks
        )
    }

    /**
     * A fresh Calendar is stored each time, so the state value changes even for the same
     * timestamp.
     */
    fun setSelectedDate(timestamp: Long) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        uiState.value = uiState.value.copy(selectedDate = cal)
    }

    private fun refreshSubscriptionState() {
        // Check subscription status from LicenseInfo
        val license = licenseInfo.getData().value
        uiState.value = uiState.value.copy(
            isLicensed = license != null
        )
    }



}
