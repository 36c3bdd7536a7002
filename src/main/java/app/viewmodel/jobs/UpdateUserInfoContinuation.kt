/*
 * Sends a user-info update on IO and collects its results with UpdateUserInfoCollector, which
 * receives the same field values. Every field defaults to null, so callers pass only what the
 * current step edits. filterIsInstance drops any emission that is not an ApiResult, since the
 * collector accepts only those.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.UpdateUserInfo
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.filterIsInstance
import io.mimera.fenlenix.repository.network.ApiResult

@Suppress("FunctionName")
internal suspend fun UserInfoViewModel.updateUserInfoContinuation(nickname: String? = null,
                                                  gender: Int? = null,
                                                  birthYear: Int? = null,
                                                  job: String? = null,
                                                  interests: List<String>? = null) {
    flow { UpdateUserInfo(zalriTor, nickname, gender, birthYear, job, interests, null)(this) }
        .flowOn(Dispatchers.IO).filterIsInstance<ApiResult<*>>().collect(UpdateUserInfoCollector(this, nickname, gender, birthYear, job, interests))
}
