/*
 * Confirm action for the letter leave dialog. It logs a leave event with the time spent, the guide
 * swipe value and the chosen date option. It then closes the dialog and resets the letter flow to
 * its intro phase with cleared state.
 */
package io.mimera.fenlenix.ui.compose

import analytics.Analytics as EventLogger
import io.mimera.fenlenix.data.state.LetterDateState
import org.json.JSONObject
import navigation.LetterPhase

class LetterLeaveAction(private val activity: LetterActivity) : () -> Unit {
    override fun invoke() {
        val vm = activity.viewModel
        // Elapsed seconds since startTime, truncated by integer division: 5,900 ms gives 5.
        val sec =
            try {
                (System.currentTimeMillis() - vm.startTime) / 1_000L
            } catch (e: Exception) {
                vm.startTime
            }

        // The date option is read before the reset below nulls it, so the event logs the user's
        // choice.
        val dateState = vm.dateState.value

        EventLogger.logEvent(
            "PopletterLeaveClick",
            arrayOf(),
            JSONObject()
                .put("Lettertime", sec)
                .put("LetterwriteGuideswipe", vm.guideSwipe)
                .put(
                    "Dateoption",
                    when (dateState) {
                        // A null date state falls to else and logs an empty string.
                        LetterDateState.Tomorrow -> "1day"
                        LetterDateState.Week -> "7day"
                        LetterDateState.Month -> "1month"
                        LetterDateState.Custom -> "select"
                        else -> ""
                    },
                ),
        )

        // The reset runs after logging, so the event holds the values from before the reset.
        vm.leaveDialogVisible.value = false
        vm.setRoute(LetterPhase.Intro)
        vm.content.value = ""
        vm.dateState.value = null
        vm.selectedLetter.value = null
    }
}
