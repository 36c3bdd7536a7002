package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.request.ReqUpdateLetter
import java.util.TimeZone
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: each collection sends one update, with the device's default time zone read at that
 * moment.
 */
fun updateLetterCoroutine(
    client: ZalriTor,
    letterId: String,
    timestamp: Long
) = flow {
    emit(
        client.callApi {
            client.mgApi.updateLetter(
                letterId = letterId,
                reqUpdateLetter = ReqUpdateLetter(
                    type = "CUSTOM",
                    timezone = TimeZone.getDefault().id,
                    timeMillis = timestamp
                )
            )
        }
    )
}
