/*
 * Restores the push switch once a service-push request completes. Success and Failure both reset
 * servicePushState to Idle and re-enable the switch. Only Success copies servicePush.isOn into the
 * switch, and only when servicePush is non-null. Other results change nothing.
 */
package app.settings

import io.mimera.fenlenix.repository.network.ApiResult

class PushSettingObserver(
    private val fragment: NotificationSettingsFragment
) : (ApiResult<*>) -> Unit {

    override fun invoke(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success<*> -> {
                fragment.viewModel.servicePushState.value = ApiResult.Idle(null, null, null)
                fragment.binding!!.pushSwitch.isEnabled = true
                val svc = fragment.viewModel.servicePush
                if (svc != null) {
                    fragment.binding!!.pushSwitch.isChecked = svc.isOn
                }
            }
            is ApiResult.Failure -> {
                fragment.viewModel.servicePushState.value = ApiResult.Idle(null, null, null)
                // On failure the switch keeps whatever checked state it already shows.
                fragment.binding!!.pushSwitch.isEnabled = true
            }
            else -> Unit
        }
    }
}
