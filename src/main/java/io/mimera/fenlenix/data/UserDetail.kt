package io.mimera.fenlenix.data

import androidx.annotation.Keep

// 사용자의 고유 식별자와 이름을 포함한 세부 정보
@Keep
data class UserDetail(val sid: String, val name: String)
