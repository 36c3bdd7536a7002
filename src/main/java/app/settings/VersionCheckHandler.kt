/*
 * Handles a version-check result by writing the latest version into AppInfoFragment's binding and
 * enabling the update button when compareVersion on it is negative; otherwise it shows a message
 * dialog.
 */
package app.settings

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import app.util.VersionUtils
import io.mimera.exlib.client.dto.ExApiResponse
import io.mimera.exlib.client.dto.ExVersionData

class VersionCheckHandler(private val fragment: AppInfoFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        if (result is ApiResult.Success) {
            (result.data as ExApiResponse<*>?)?.takeIf { it.data != null }?.run {
                // Reads fragment.binding with !!, so the result must arrive while that view
                // exists.
                fragment.binding!!.latestVersion.text = (data!! as ExVersionData).latest
                fragment.binding!!.updateButton.isEnabled =
                    VersionUtils.compareVersion(fragment.binding!!.latestVersion.text.toString()) < 0
            } ?: kotlin.run {
                // A Success without a response or data lands here, reporting result.code or 110001
                // when there is none.
                AppUtils.showMessageDialog(
                    fragment.requireContext(),
                    result.code ?: 110001, fragment.requireActivity().supportFragmentManager, null
                )
            }
        } else if (result is ApiResult.Error) {
            AppUtils.showMessageDialog(
                fragment.requireContext(),
                result.code ?: 110001, fragment.requireActivity().supportFragmentManager, null
            )
        }
    }
}
