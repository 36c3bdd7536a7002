/*
 * Collects zalriTor.getUserInfo on the IO dispatcher and handles each emitted result. A failure is
 * logged with the current form values and shown as a server-error toast. A non-failure result
 * updates and refreshes userInfo, then reloads the screen.
 */
package app.viewmodel.jobs

import timber.log.Timber

import app.zalritor.continuations.getUserInfo
import kotlinx.coroutines.Dispatchers
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppLogger
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Locale

internal suspend fun UserInfoViewModel.getUserInfoInternal() {
    zalriTor.getUserInfo()
        .flowOn(Dispatchers.IO)
        .collect { result ->
            if (result is ApiResult.Failure) {
                AppLogger.instance.log(
                    "UserInfo::Update",
                    "Result=$result || Nickname=${nicknameState.value}, " +
                        "gender=${genderState.value}, birthYear=${birthYearState.value}, " +
                        "job=${jobState.value}, interests=${interestsState.value}",
                )
                Timber.e("Error?=$result")
                toastMessage.value = String.format(
                    Locale.getDefault(),
                    context.getString(R.string.server_error),
                    result.error!!,
                )
            } else {
                // Any result that is not a Failure reaches this branch, so its data must be
                // non-null or !! throws.
                userInfo.update(result.data!!)
                userInfo.refresh()
                loadUserInfo()
            }
            // Runs for every emission, successful or failed, so the delete-account state returns
            // to Idle after each one.
            deleteAccountState.value = ApiResult.Idle()
        }
}
