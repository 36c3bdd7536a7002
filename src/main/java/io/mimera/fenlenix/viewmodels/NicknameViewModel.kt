package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.ViewModel
import app.zalritor.continuations.ZalriTor
import store.NicknameUserInfo

/** In the app's view-model map; no screen of this version opens it. */
class NicknameViewModel(
    val userInfo: NicknameUserInfo,
    val zalriTor: ZalriTor
) : ViewModel()
