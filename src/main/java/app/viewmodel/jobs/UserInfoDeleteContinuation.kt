package app.viewmodel.jobs

import app.zalritor.continuations.DeleteUserBirthYearBlock
import app.zalritor.continuations.DeleteUserGenderCoroutine
import app.zalritor.continuations.DeleteUserInterestCoroutine
import app.zalritor.continuations.DeleteUserJobCoroutine
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import userinfo.UserInfoStep
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import java.util.Locale

internal suspend fun UserInfoViewModel.deleteUserInfoInternal(screen: UserInfoStep) {
    // GENDER clears gender, then birth year, in that order; the block's value is the result of the
    // last request.
    val result = when (screen) {
        UserInfoStep.GENDER -> {
            zalriTor.request(DeleteUserGenderCoroutine(zalriTor))
            zalriTor.request(DeleteUserBirthYearBlock(zalriTor))
        }
        UserInfoStep.JOB -> zalriTor.request(DeleteUserJobCoroutine(zalriTor))
        UserInfoStep.INTEREST -> zalriTor.request(DeleteUserInterestCoroutine(zalriTor))
        else -> ApiResult.Idle()
    }
    // Other steps return Idle, which is not a Failure, so they reach logoutState without any
    // request.
    if (result is ApiResult.Failure) {
        AppLogger.instance.log("UserInfo::Delete", "Result=$result || screen=$screen")
        toastMessage.value =
            String.format(Locale.getDefault(), context.getString(R.string.server_error), result.error!!)
    } else {
        logoutState.value = result
    }
}
