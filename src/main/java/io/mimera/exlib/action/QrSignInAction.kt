package io.mimera.exlib.action

import android.content.Context
import auth.ExAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.Serializable
import remote.api.SignInApi

/**
 * QR 로그인 액션
 *
 * QR 인증 코드를 전달한다. 전달된 코드로 로그인을 시도한다. 로그인 시도 결과를 알린다.
 *
 */
class QrSignInAction : ExAction<String, Boolean> {
	/**
	 * Both must be assigned before processAction. Otherwise the launched coroutine throws
	 * UninitializedPropertyAccessException and the callback is never called.
	 */
	lateinit var apiClient: SignInApi
	lateinit var tokenStore: ExAuth

	constructor(config: ActionConfig<String, Boolean>) : super(config)

	/**
	 * QR 로그인 사용 여부. 항상 true.
	 *
	 * @return true : 사용
	 */
	override fun isAvailable(): Boolean {
		return true
	}

	/**
	 * QR 로그인 진행.
	 *
	 * @param context 실행 요청한 컨텍스트
	 * @param serializable QR 인증 코드
	 * @param callback 로그인 시도 결과 콜백
	 * @return true : QR 로그인 시도
	 * @return false : QR 인증 코드가 전달되지 않음
	 */
	override fun processAction(context: Context, serializable: String?, callback: (ExAction.ExResult<Boolean>) -> Unit): Boolean {
		// null reports "Code is null" and returns false.
		val code = serializable as String?
		if (code != null) {
			CoroutineScope(Dispatchers.IO).launch {
				QrSignInCoroutine(this@QrSignInAction, code, callback).run()
			}
			return true
		}

		callback(fail("Code is null"))
		return false
	}
}
