/*
 * Drives licence-code checks. licenseVerify runs a verify flow on the zalriTor client and stores
 * each result in verifyResult, while licenseRegister passes registration to
 * licenseRegisterCoroutine. Both set loadingState to Show before any network work starts.
 */
package io.mimera.fenlenix.viewmodels

import app.util.MessageUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.jobs.licenseRegisterCoroutine
import app.zalritor.continuations.licenseVerifyCollector
import app.zalritor.continuations.ZalriTor as MgClient
import app.util.AppLogger
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.state.LoadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import io.mimera.fenlenix.repository.network.ApiResult
import store.LicenseInfo

class LicenseViewModel(
    val licenseInfo: LicenseInfo,
    val zalriTor: MgClient
): ViewModel() {

    /**
     * Has no initial value, so observers see null until the first call. Its value setter must run
     * on the main thread, so both public calls must be made from there.
     */
    val loadingState = MutableLiveData<LoadingState>()
    val verifyResult = MutableStateFlow<ApiResult<*>?>(null)
    val registerResult = MutableStateFlow<ApiResult<*>?>(null)

    val licenseStatus = MutableStateFlow<Any?>(null)

    private lateinit var licenseData: LicenseData

    var newLicense: LicenseData? = null

    /**
     * A nullable cast: null returns null, but a non-null value of another type throws
     * ClassCastException.
     */
    fun getLicense(): LicenseData? = licenseInfo.data.value as LicenseData?

     fun licenseVerify(lCode: String) {
        loadingState.value = LoadingState.Show
        viewModelScope.launch {
            val result = flow { licenseVerifyCollector(zalriTor, lCode) }.flowOn(Dispatchers.IO)
            // catch only sees exceptions thrown upstream in licenseVerifyCollector, not those from
            // the collect block. The log masks the code, and on failure verifyResult receives the
            // posted error instead of a result.
            result.catch {
                AppLogger.log("License::Verify", "lCode=***", it)
                MessageUtils.postError(110091, flow = verifyResult)
            }.collect {
                verifyResult.value = it as ApiResult<*>?
            }
        }
    }

    fun licenseRegister(lCode: String) {
        loadingState.value = LoadingState.Show
        viewModelScope.launch { licenseRegisterCoroutine(lCode) }
    }
}
