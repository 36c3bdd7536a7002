/*
 * Declares a suspend GET for a service's ExVersionData: service fills the path segment and
 * platform becomes a query parameter.
 */
package remote.api

import io.mimera.exlib.client.dto.ExApiResponse
import io.mimera.exlib.client.dto.ExVersionData

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VersionService {
    @GET("ex/v1/service/{service}/version")
    suspend fun getVersion(
        @Path("service") service: String,
        @Query("platform") platform: String
    ): Response<ExApiResponse<ExVersionData>>
}
