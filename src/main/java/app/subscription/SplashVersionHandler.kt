package app.subscription

import app.util.AppUtils
import app.util.VersionUtils
import io.mimera.exlib.client.dto.ExApiResponse
import io.mimera.exlib.client.dto.ExVersionData
import io.mimera.fenlenix.ui.compose.SplashActivity
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.repository.network.ApiResult
import app.dialog3.ButtonDialog
import kotlinx.coroutines.launch

class SplashVersionHandler(val activity: SplashActivity) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success<*> -> {
                val body = result.data as ExApiResponse<ExVersionData>?
                val data = body?.data
                if (data != null) {
                    // Proceeds only when the body carries data; otherwise the message dialog is shown.
                    // A negative comparison with the required version shows a blocking dialog and
                    // stops the chain. Otherwise the chain continues with the uuid step.
                    if (VersionUtils.compareVersion(data.required) < 0) {
                        ButtonDialog().k(activity.supportFragmentManager, null)
                    } else {
                        val vm = activity.viewModel
                        vm.viewModelScope.launch { vm.getUuid() }
                    }
                } else {
                    // 110001 is the fallback when the result carries no code.
                    val code = result.code ?: 110001
                    AppUtils.showMessageDialog(activity, code, activity.supportFragmentManager, null)
                }
            }
            is ApiResult.Failure<*> -> {
                val code = result.code ?: 110001
                AppUtils.showMessageDialog(activity, code, activity.supportFragmentManager, null)
            }
            else -> {}
        }
    }
}
