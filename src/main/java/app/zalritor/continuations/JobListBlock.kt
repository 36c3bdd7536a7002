/*
 * Fetches the job list and returns the API's MgResponse as it is, without wrapping.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.response.MgResponse

import io.mimera.fenlenix.data.Job

internal class JobListBlock(private val client: ZalriTor) : suspend () -> MgResponse<List<Job>> {
    override suspend fun invoke(): MgResponse<List<Job>> {
        return client.mgApi.getJobs()
    }

}
