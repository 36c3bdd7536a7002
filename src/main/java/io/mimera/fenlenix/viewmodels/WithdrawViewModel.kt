package io.mimera.fenlenix.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import lc.WithdrawUiState
import app.zalritor.continuations.ZalriTor

// Holds the withdraw screen state: the current step plus the in-progress form fields.
class WithdrawViewModel(val zalriTor: ZalriTor) : ViewModel() {
    /**
     * Starts at step 0, with every other field left at its default.
     */
    val uiState: MutableState<WithdrawUiState> = mutableStateOf(WithdrawUiState(0))

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    val events = MutableSharedFlow<Unit>()
    val errors: MutableState<String?> = mutableStateOf(null)

    fun setStep(step: Int) {
        uiState.value = uiState.value.copy(step = step)
    }

    // Field index: 0 amount, 1 bank name, 2 account number, 3 account holder, 4 note, 5 password.
    // Any other index leaves the state unchanged.
    fun setField(index: Int, text: String) {
        // Each branch copies the state, keeping the other fields, and assigns it anew so readers
        // of uiState see the change.
        uiState.value = when (index) {
            0 -> uiState.value.copy(amount = text)
            1 -> uiState.value.copy(bankName = text)
            2 -> uiState.value.copy(accountNumber = text)
            3 -> uiState.value.copy(accountHolder = text)
            4 -> uiState.value.copy(note = text)
            5 -> uiState.value.copy(password = text)
            else -> uiState.value
        }
    }
}
