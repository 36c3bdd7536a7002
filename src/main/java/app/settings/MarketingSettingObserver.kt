/*
 * Restores the marketing switch once a consent request completes. Success and Failure both reset
 * marketingState to Idle and re-enable the switch. Only Success copies marketingInfo.isAgreed into
 * the switch, and only when that info is non-null. Other results change nothing.
 */
package app.settings

import io.mimera.fenlenix.repository.network.ApiResult

class MarketingSettingObserver(
    private val fragment: NotificationSettingsFragment
) : (ApiResult<*>) -> Unit {

    override fun invoke(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success<*> -> {
                fragment.viewModel.marketingState.value = ApiResult.Idle(null, null, null)
                fragment.binding!!.marketingSwitch.isEnabled = true
                val info = fragment.viewModel.marketingInfo
                if (info != null) {
                    fragment.binding!!.marketingSwitch.isChecked = info.isAgreed
                }
            }
            is ApiResult.Failure -> {
                fragment.viewModel.marketingState.value = ApiResult.Idle(null, null, null)
                // On failure the switch keeps whatever checked state it already shows.
                fragment.binding!!.marketingSwitch.isEnabled = true
            }
            else -> Unit
        }
    }
}
