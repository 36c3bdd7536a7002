/*
 * Requests the job list and then the interest list through zalriTor.request, one after the other.
 * Each successful payload is wrapped in its bundle and its holder is refreshed. A result that is
 * not Success leaves that holder unchanged, and the next request still runs.
 */
package app.viewmodel.jobs

import app.zalritor.continuations.InterestListBlock
import app.zalritor.continuations.JobListBlock
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.data.InterestBundle
import io.mimera.fenlenix.data.JobBundle
import io.mimera.fenlenix.viewmodels.UserInfoViewModel

internal suspend fun UserInfoViewModel.getInfoResourcesInternal() {
    val jobResult = zalriTor.request(JobListBlock(zalriTor))
    if (jobResult is ApiResult.Success) {
        jobListInfo.update(JobBundle(jobResult.data!!))
        jobListInfo.refresh()
    }

    val interestResult = zalriTor.request(InterestListBlock(zalriTor))
    if (interestResult is ApiResult.Success) {
        interestListInfo.update(InterestBundle(interestResult.data!!))
        interestListInfo.refresh()
    }
}
