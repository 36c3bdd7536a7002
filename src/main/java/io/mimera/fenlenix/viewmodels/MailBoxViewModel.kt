/*
 * Keeps mailbox state: the loaded letters, the selected letter, paging counters, route and loading
 * state. It launches the mailbox job functions in viewModelScope for loading, reading, deleting
 * and entering.
 */
package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.jobs.deleteLetterCoroutine
import app.viewmodel.jobs.enterMailBoxCoroutine
import app.viewmodel.jobs.loadLettersCoroutine
import app.viewmodel.jobs.mailboxReadLetterJob
import io.mimera.fenlenix.data.HistoryData
import app.zalritor.continuations.ZalriTor as MgClient
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.data.user.UserData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.MailBoxPage
import store.UserInfo

class MailBoxViewModel(
    private val userInfo: UserInfo,
    val zalriTor: MgClient
): ViewModel() {


    var totalCount = 0
    /**
     * Paging counts from 1, not 0.
     */
    var page = 1

    val routeState = MutableStateFlow(MailBoxPage.Home)
    val letters = MutableStateFlow<List<HistoryData.Letter>?>(null)
    val selectedLetter = MutableStateFlow<HistoryData.Letter?>(null)

    val unreadState = MutableStateFlow<Any?>(null)

    val loadingState = MutableStateFlow<LoadingState>(LoadingState.Dismiss)
    val errorCode = MutableStateFlow<Int?>(null)


    /**
     * Non-null cast on every read, which throws if userInfo holds null or another type, so read it
     * only after user data is loaded.
     */
    val userData: UserData get() = userInfo.data.value as UserData

    fun loadLetters() {
        viewModelScope.launch { loadLettersCoroutine() }
    }

    fun markAsRead() {
        // Unlike the other launchers, this passes the view model explicitly to
        // mailboxReadLetterJob.
        viewModelScope.launch { mailboxReadLetterJob(this@MailBoxViewModel) }
    }

    fun deleteLetter() {
        viewModelScope.launch { deleteLetterCoroutine() }
    }

    fun enterMailBox() {
        viewModelScope.launch { enterMailBoxCoroutine() }
    }
}
