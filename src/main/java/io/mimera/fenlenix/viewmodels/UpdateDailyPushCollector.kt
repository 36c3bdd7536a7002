/*
 * Forwards every daily-push update result to dailyPushState, including failures, which are also
 * logged with their value first.
 */
package io.mimera.fenlenix.viewmodels

import io.mimera.fenlenix.repository.network.ApiResult
import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger

class UpdateDailyPushCollector(private val model: UserInfoViewModel) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        if (value is ApiResult.Failure) {
            AppLogger.log("UserInfo::UpdateDailyPush", "result=$value")
        }
        model.dailyPushState.value = value
    }

}
