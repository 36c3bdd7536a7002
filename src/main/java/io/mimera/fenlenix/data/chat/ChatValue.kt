package io.mimera.fenlenix.data.chat

import androidx.annotation.Keep

// 채팅에서 사용되는 값 정보
@Keep
data class ChatValue(val params: List<String>?, val value: String)
