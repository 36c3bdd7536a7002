/*
 * Handles the marketing-agreement update result for UserInfoViewModel. A failure is logged and
 * shows a toast built from the error_all_code string with a fixed code. Success saves the choice
 * as marketingPush in the app preferences and copies it to nicknameAvailable.
 */
package app.viewmodel.jobs

import app.util.AppLogger
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.AppPreference
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * The caller supplies agreed, because the success path stores this value and reads nothing from
 * the result.
 */
class SetAgreementsCollector(
    private val viewModel: UserInfoViewModel,
    private val agreed: Boolean
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is ApiResult.Failure -> {
                AppLogger.instance.log("Agreement::UpdateMarketing", value.toString())
                viewModel
                    .toastMessage
                    .value = String.format(
                    Locale.getDefault(),
                    viewModel.context.getString(R.string.error_all_code),
                    191001
                )
            }
            else -> {
                viewModel.appPreferenceInfo.update(
                    AppPreference(
                        marketingPush = agreed
                    )
                )

                viewModel.nicknameAvailable.value = agreed
            }
        }
    }

}
