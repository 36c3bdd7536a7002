/*
 * Receives the results of the skip request. A failure is logged and turned into a localized toast
 * that shows its error. Any other result is published to userInfoUpdateState for the screen to
 * observe.
 */
package io.mimera.fenlenix.viewmodels

import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.R
import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger
import java.util.Locale

class SkipStateCollector(private val model: UserInfoViewModel) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        if (value is ApiResult.Failure) {
            AppLogger.log("UserInfo::Skip")
            model.toastMessage.value = String.format(Locale.getDefault(), model.context.getString(R.string.failure_user_info_api), value.error!!)
        }
        else {
            model.userInfoUpdateState.value = value
        }
    }

}
