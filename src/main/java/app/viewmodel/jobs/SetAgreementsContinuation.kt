/*
 * Sends the agreement choice through updateMarketingCoroutine on IO and hands the same value to
 * SetAgreementsCollector, which stores it on success.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.updateMarketingCoroutine
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

@Suppress("FunctionName")
internal suspend fun UserInfoViewModel.setAgreementsContinuation(agreed: Boolean) {
    updateMarketingCoroutine(zalriTor, agreed)
        .flowOn(Dispatchers.IO).collect(SetAgreementsCollector(this, agreed))
}
