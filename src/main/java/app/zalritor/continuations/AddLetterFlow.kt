/*
 * Maps a LetterDateState to a date code string, then sends it with user, content, sprout and the
 * default time zone id as a ReqUpdateLetter through client.mgApi.addLetter inside
 * client.mgFlowCall, emitting the result once.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.data.state.LetterDateState
import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.repository.network.dto.request.ReqUpdateLetter
import kotlinx.coroutines.flow.FlowCollector
import java.util.TimeZone

class AddLetterFlow(
    private val client: ZalriTor,
    private val user: String,
    private val dateOption: LetterDateState,
    private val content: String,
    private val sprout: Long?,
) {

    suspend fun collect(collector: FlowCollector<Any>) {

        val result = client.mgFlowCall {
            // There is no else branch, so a new LetterDateState case needs its own code here;
            // Week, for example, becomes SEVEN_DAYS.
            val date = when (dateOption) {
                LetterDateState.Tomorrow -> {
                    "ONE_DAY"
                }

                LetterDateState.Week -> {
                    "SEVEN_DAYS"
                }

                LetterDateState.Month -> {
                    "ONE_MONTH"
                }

                LetterDateState.Custom -> {
                    "CUSTOM"
                }
            }
            client.mgApi.addLetter(
                ReqUpdateLetter(
                    user,
                    date,
                    TimeZone.getDefault().id,
                    content,
                    sprout,
                )
            )
        }

        collector.emit(result)

    }
}
