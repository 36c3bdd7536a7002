package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.ViewModel
import app.zalritor.continuations.ZalriTor as MgClient
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.data.user.UserData
import kotlinx.coroutines.flow.MutableStateFlow
import route.MailBoxPage
import store.UserInfo

class MailBoxViewModel(
    private val userInfo: UserInfo,
    private val zalriTor: MgClient
): ViewModel() {


    var count = 0
    /**
     * Page numbering starts at 1.
     */
    var pageNumber = 1

    val pageState = MutableStateFlow<MailBoxPage?>(MailBoxPage.Home)
    val mailsState = MutableStateFlow<Any?>(null)

    val unreadState = MutableStateFlow<Any?>(null)

    val loadingState = MutableStateFlow<LoadingState>(LoadingState.Dismiss)
    val errorState = MutableStateFlow<Any?>(null)


    /**
     * Throws if the user data is null or not a UserData, so it must be loaded before this is
     * called.
     */
    fun getUserData(): UserData = userInfo.data.value as UserData
}
