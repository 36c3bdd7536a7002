/*
 * Returns a cold flow that emits the single mgFlowCall result of sending the daily push time.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.data.Time
import io.mimera.fenlenix.repository.network.dto.DailyPush
import kotlinx.coroutines.flow.flow

fun updateDailyPushCoroutine(
    client: ZalriTor,
    time: Time?
) = flow {
    emit(
        client.mgFlowCall {
            // A null time is passed into DailyPush unchanged.
            client.mgApi.updateDailyPush(DailyPush(time))
        }
    )
}
