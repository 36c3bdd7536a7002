/*
 * Refreshes daily data for the main screen: after startup checks pass, it fetches and stores the
 * daily work id, then fetches the daily info and copies its parts into the model's sources and
 * states. Garden images load in a launched coroutine, so the job returns without waiting for them.
 */
package app.viewmodel.jobs

import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.data.DailyWork
import io.mimera.fenlenix.viewmodels.MainViewModel
import kotlinx.coroutines.launch
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.DailyInfoBlock
import app.zalritor.continuations.RequestDailyWorkIdBlock

suspend fun dailyInfoJob(model: MainViewModel) {
    if (!model.runStartupChecks())
        return

    // A failed id request sets errorCodeState and stops the job; the !! requires every Failure
    // here to carry an error code.
    val dailyWorkIdResult = model.zalriTor.mgFlowCall(RequestDailyWorkIdBlock(model.zalriTor)::invoke)
    if (dailyWorkIdResult is ApiResult.Failure) {
        AppLogger.log("Main::RequestDailyWorkId", dailyWorkIdResult.toString())
        model.errorCodeState.value = dailyWorkIdResult.errorCode!!
        return
    }
    model.dailyWorkSource.data.value?.let {
        // A changed id replaces the stored work and removes cached weather, while the same id
        // keeps the stored entry as it is.
        if (it.dailyWorkId != dailyWorkIdResult.data!!.dailyWorkId) {
            model.dailyWorkSource.update(DailyWork(dailyWorkId = dailyWorkIdResult.data!!.dailyWorkId))
            model.weatherSource.postRemove()
        }
    } ?: run {
        model.dailyWorkSource.update(DailyWork(dailyWorkId = dailyWorkIdResult.data!!.dailyWorkId))
    }

    val dailyInfoResult = model.zalriTor.mgFlowCall(DailyInfoBlock(model.zalriTor)::invoke)
    // Unlike the id request, this failure is only logged and leaves every state unchanged.
    if (dailyInfoResult is ApiResult.Failure) {
        AppLogger.log("Main::DailyInfo", dailyInfoResult.toString())
        return
    }
    val dailyInfo = dailyInfoResult.data!!

    model.notificationState.value = dailyInfo.notificationInfo
    model.updateShowLetterEvent(dailyInfo.notificationInfo.shouldDisplayLetterEvent)
    model.userSource.update(dailyInfo.userInfo)
    if (dailyInfo.licenseInfo != null)
        model.licenseSource.update(dailyInfo.licenseInfo)
    else
        model.licenseSource.remove()
    // The old level is read before gardenState is overwritten; a missing garden counts as 0, so
    // the first load never raises a level-up.
    val gardenLevel = model.gardenState.value?.gardenLevel ?: 0
    model.gardenState.value = dailyInfo.gardenInfo
    model.gardenSource.update(dailyInfo.gardenInfo)
    if (dailyInfo.notificationInfo.isLevelDropped)
        model.levelUpState.value = false
    else if (gardenLevel != 0 && gardenLevel != dailyInfo.gardenInfo.gardenLevel) {
        model.gardenIconState.value = null
        model.levelUpState.value = true
    }
    dailyInfo.letterInfo?.let {
        model.letterInfoState.value = it
    }
    if (dailyInfo.emotionInfo != null)
        model.emotionState.value = dailyInfo.emotionInfo
    if (dailyInfo.eventInfo != null)
        model.eventInfoState.value = dailyInfo.eventInfo

    model.viewModelScope.launch {
        updateGardenImagesJob(model, dailyInfo.resources)
    }
}
