package io.mimera.exlib.action

import actionstore.SignInProvider
import io.mimera.exlib.client.dto.ExCodeData
import retrofit2.HttpException
import java.io.IOException
import retrofit2.await

/**
 * Code 200 with an empty token reports success(false). Only HttpException and IOException are caught; any other
 * exception escapes run and the callback is never invoked.
 */
class QrSignInCoroutine(private val owner: QrSignInAction, private val code: String, private val callback: (ExAction.ExResult<Boolean>) -> Unit) {
    suspend fun run() {
        try {
            val response = owner.apiClient.signInAtCode(ExCodeData(code)).await()
            if (response.code == 200) {
                if (response.data?.accessToken?.isNotEmpty() == true) {
                    owner.tokenStore.saveToken(SignInProvider.QR, response.data)
                    callback(owner.success(true))
                } else {
                    callback(owner.success(false))
                }
            } else {
                callback(owner.fail(response.message ?: "signin failed"))
            }
        } catch (err: HttpException) {
            callback(owner.fail(err.message ?: "signin failed"))
        } catch (err: IOException) {
            callback(owner.fail(err.message ?: "signin failed"))
        }

    }
}
