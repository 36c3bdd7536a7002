/*
 * Declares the Retrofit endpoints that exchange a sign-in credential for ExTokenData wrapped in
 * ExApiResponse. Each method returns an unexecuted Call, so no request is sent until the caller
 * executes or enqueues it.
 */
package remote.api

import io.mimera.exlib.client.dto.ExApiResponse
import io.mimera.exlib.client.dto.ExCodeData
import io.mimera.exlib.client.dto.ExEmailData
import io.mimera.exlib.client.dto.ExRefreshData
import io.mimera.exlib.client.dto.ExTokenData

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface SignInApi {
    /**
     * Form-encoded, so clientId and accessToken travel in the request body as the fields cid and
     * t.
     */
    @FormUrlEncoded
    @POST("signin/naver/token")
    fun signInNaver(
        @Field("cid") clientId: String,
        @Field("t") accessToken: String
    ): Call<ExApiResponse<ExTokenData>>

    /**
     * The leading slash resolves this path against the host root, dropping any path in the base
     * URL; the auth string is sent as the Authorization header unchanged.
     */
    @POST("/refresh")
    fun refreshToken(
        @Header("Authorization") auth: String,
        @Body request: ExRefreshData
    ): Call<ExApiResponse<ExTokenData>>

    /**
     * The code object is turned into the request body by the configured Retrofit converter.
     */
    @POST("signin/atcode")
    fun signInAtCode(
        @Body code: ExCodeData
    ): Call<ExApiResponse<ExTokenData>>

    /**
     * 구글 sign in
     * @param idToken 로그인 시 사용한 accessToken
     * @return [Call]<[ExApiResponse]<[ExTokenData]>>
     */
    @FormUrlEncoded
    @POST("signin/google/token")
    fun signInGoogle(
        @Field("t") idToken: String
    ): Call<ExApiResponse<ExTokenData>>

    @POST("signin/email")
    fun signInEmail(
        @Body request: ExEmailData
    ): Call<ExApiResponse<ExTokenData>>

    /**
     * 카카오 sign in
     * @param accessToken 로그인 시 사용한 accessToken
     * @return [Call]<[ExApiResponse]<[ExTokenData]>>
     */
    @FormUrlEncoded
    @POST("signin/kakao/token")
    fun signInKakao(
        @Field("t") accessToken: String
    ): Call<ExApiResponse<ExTokenData>>
}
