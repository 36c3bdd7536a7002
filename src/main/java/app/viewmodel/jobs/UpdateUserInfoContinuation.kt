package app.viewmodel.jobs

import app.zalritor.continuations.UpdateUserInfo
import io.mimera.fenlenix.viewmodels.UserInfoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

@Suppress("FunctionName")
internal suspend fun UserInfoViewModel.updateUserInfoContinuation(nickname: String? = null,
                                                  gender: Int? = null,
                                                  birthYear: Int? = null,
                                                  job: String? = null,
                                                  interests: List<String>? = null) {
    // Arguments also go to the collector, which copies into local user data only the fields for
    // the current step.
    UpdateUserInfo(zalriTor, nickname, gender, birthYear, job, interests, null)
        .flowOn(Dispatchers.IO).collect(UpdateUserInfoCollector(this, nickname, gender, birthYear, job, interests))
}
