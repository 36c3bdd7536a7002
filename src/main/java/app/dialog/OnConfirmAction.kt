/*
 * Confirm handler as a function object: reports the state's current selection, possibly null, to
 * onDateSelected, then calls onDismiss.
 */
package app.dialog

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
class OnConfirmAction(
    private val onDateSelected: (Long?) -> Unit,
    private val dateState: DatePickerState,
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        var selected = dateState.selectedDateMillis
        onDateSelected(selected)
        onDismiss()
    }
}
