/*
 * Declares the Retrofit GET call that checks the current access token.
 */
package app.user

import retrofit2.Call
import retrofit2.http.GET

interface UserApi {
    @GET("/v1/user/check_access_token")
    fun checkAccessToken(): Call<AccessTokenCheckResponse>

}
