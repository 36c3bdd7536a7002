package io.mimera.exlib.action

import io.mimera.exlib.client.dto.ExEmailData
import java.io.Serializable

/**
 * An action's name (the bridge method that runs it, and the name its results carry) and the type
 * its input is read as.
 */
class ActionConfig<I : Serializable, O : Serializable>(val name: String, val type: Class<I>) {
    companion object {
        val Default = ActionConfig<ExEmailData, Boolean>("io.mimera.ex/action/signIn/email", ExEmailData::class.java)
        val GoogleSignIn = ActionConfig<String, Boolean>("io.mimera.ex/action/signIn/google", String::class.java)
        val KAKAO = ActionConfig<String, Boolean>("io.mimera.ex/action/signIn/kakao", String::class.java)
        val Naver = ActionConfig<String, Boolean>("io.mimera.ex/action/signIn/naver", String::class.java)
        val Qr = ActionConfig<String, Boolean>("io.mimera.ex/action/signIn/qr", String::class.java)
    }
}
