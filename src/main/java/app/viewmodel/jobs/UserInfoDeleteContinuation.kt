/*
 * Clears the user-info fields that belong to one UserInfoStep through zalriTor, then reports the
 * outcome. A Failure is logged and shown as a formatted server-error toast. Every other result,
 * including Idle for a step that is not handled, goes to logoutState.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.DeleteUserBirthYearBlock
import app.zalritor.continuations.deleteUserGenderCoroutine
import app.zalritor.continuations.deleteUserInterestCoroutine
import app.zalritor.continuations.deleteUserJobCoroutine
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import userinfo.UserInfoStep
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import java.util.Locale

internal suspend fun UserInfoViewModel.deleteUserInfoInternal(screen: UserInfoStep) {
    // Personal clears gender, then birth year, in that order; the block's value is the gender failure,
    // if any, else the result of the birth-year request.
    val result = when (screen) {
        UserInfoStep.Personal -> {
            val genderResult = deleteUserGenderCoroutine(zalriTor)
            if (genderResult is ApiResult.Failure) genderResult
            else zalriTor.request(DeleteUserBirthYearBlock(zalriTor)::invoke)
        }
        UserInfoStep.Job -> deleteUserJobCoroutine(zalriTor)
        UserInfoStep.Interest -> deleteUserInterestCoroutine(zalriTor)
        else -> ApiResult.Idle()
    }
    if (result is ApiResult.Failure) {
        AppLogger.instance.log("UserInfo::Delete", "Result=$result || screen=$screen")
        // The error is forced non-null with !!, so a Failure that carries no error throws here and
        // shows no toast.
        toastMessage.value =
            String.format(Locale.getDefault(), context.getString(R.string.server_error), result.error!!)
    } else {
        // Success and Idle both land here, so logoutState receives Idle when the step is not
        // Personal, Job or Interest.
        logoutState.value = result
    }
}
