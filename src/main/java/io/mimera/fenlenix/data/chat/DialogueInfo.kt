package io.mimera.fenlenix.data.chat

import androidx.annotation.Keep

// 대화 설명, 언어 설정, 대화 ID 및 버전 정보 포함
@Keep
data class DialogueInfo(
        val id: String,
        val description: String,
        val language: String,
        val version: String
)
