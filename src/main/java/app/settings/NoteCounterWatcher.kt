/*
 * After each edit, shows the text length against a fixed 80 in noteCounter and stores the text in
 * the view model's noteText.
 */
package app.settings

import android.text.Editable
import android.text.TextWatcher
import java.util.Locale

// 입력 길이 카운터 업데이트
class NoteCounterWatcher(private val owner: WithdrawReasonFragment) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) = with(owner) {
        // A null Editable counts as length 0 and stores an empty string, so the counter reads "0 /
        // 80".
        val length = s?.length ?: 0
        binding!!.noteCounter.text = String.format(
            Locale.getDefault(),
            "%d / 80",
            length
        )
        getViewModel.noteText.value = s?.toString() ?: ""
    }
}
