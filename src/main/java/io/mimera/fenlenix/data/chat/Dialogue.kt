package io.mimera.fenlenix.data.chat

import androidx.annotation.Keep

// 대화와 관련된 동작 정보와 대화 내용이 포함
@Keep
data class Dialogue(val action: ChatValue?, val chats: List<ChatValue>)
