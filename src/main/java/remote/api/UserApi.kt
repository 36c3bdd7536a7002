/*
 * Fetches ExUserData with a suspend GET; the Response wrapper leaves HTTP error statuses for the
 * caller to check.
 */
package remote.api

import io.mimera.exlib.client.dto.ExApiResponse
import io.mimera.exlib.client.dto.ExUserData

import retrofit2.Response

import retrofit2.http.GET

interface UserApi {
    @GET("ex/v1/user/me")
    suspend fun getMe(): Response<ExApiResponse<ExUserData>>
}
