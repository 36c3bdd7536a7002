/*
 * Returns a cold flow that, when collected, emits one mgFlowCall result of changing the identified
 * letter's date.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.request.ReqUpdateLetter
import java.util.TimeZone
import kotlinx.coroutines.flow.flow

fun updateLetterCoroutine(
    client: ZalriTor,
    letterId: String,
    timestamp: Long
) = flow {
    emit(
        client.mgFlowCall {
            // Sends dateType CUSTOM with the timestamp and the default time zone id, which is read
            // each time the flow is collected.
            client.mgApi.updateLetter(
                letterUuid = letterId,
                reqUpdateLetter = ReqUpdateLetter(
                    dateType = "CUSTOM",
                    timezone = TimeZone.getDefault().id,
                    dateValue = timestamp
                )
            )
        }
    )
}
