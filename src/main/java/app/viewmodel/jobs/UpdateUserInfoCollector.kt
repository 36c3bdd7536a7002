/*
 * Handles the result of a user-info update for UserInfoViewModel. A failure is logged with every
 * submitted field and shown as a toast carrying its code. On success the current step picks which
 * submitted fields are written into the stored user data. The user info is then refreshed, and the
 * result is passed to setSaveState.
 */
package app.viewmodel.jobs

import app.util.AppLogger
import app.util.AppLogger as DebugLogger
import io.mimera.fenlenix.R
import userinfo.UserInfoStep
import io.mimera.fenlenix.data.user.UserData
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * The fields are the values sent in the request, and each success path writes only the ones its
 * step owns.
 */
class UpdateUserInfoCollector(
    private val viewModel: UserInfoViewModel,
    private val nickname: String?,
    private val gender: Int?,
    private val birthYear: Int?,
    private val job: String?,
    private val interests: List<String>?) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is ApiResult.Failure -> {
                AppLogger.instance.log(
                    "UserInfo::Update",
                    "Result=$value || Nickname=$nickname, gender=$gender, birthYear=$birthYear, job=$job, interest=${interests}"
                )
                DebugLogger.instance.log("Error?=$value")
                viewModel
                    .toastMessage
                    .value = String.format(
                    Locale.getDefault(),
                    viewModel.context.getString(R.string.error_all_code),
                    value.code!!
                )
            }
            else -> {
                // A step outside the four maps to 0, which matches no branch, so nothing is
                // written but refresh and setSaveState still run.
                val i = when (viewModel.currentStep.value) {
                    UserInfoStep.Nickname -> 1
                    UserInfoStep.Personal -> 2
                    UserInfoStep.Job -> 3
                    UserInfoStep.Interest -> 4
                    else -> 0
                }

                with(viewModel.userInfo) {
                    when (i) {
                        1 -> {
                            val data = viewModel.currentUserData()
                            // With no stored user yet, a new UserData is made holding only the
                            // nickname, and nickname must be non-null here.
                            if (data != null) {
                                update(data.copy(nickname = nickname!!))
                            } else {
                                update(
                                    UserData(
                                        nickname = nickname!!
                                    )
                                )
                            }

                        }
                        // Steps 2 to 4 need existing user data; gender and birthYear are copied as
                        // given, so a null overwrites the stored value.
                        2 -> {
                            update(
                                viewModel.currentUserData()!!.copy(
                                    gender = gender,
                                    birthYear = birthYear
                                )
                            )
                        }
                        3 -> update(viewModel.currentUserData()!!.copy(job = job))
                        4 -> update(viewModel.currentUserData()!!.copy(interests = interests))
                    }

                    refresh()
                }

                viewModel.setSaveState(value)
            }
        }
    }

}
