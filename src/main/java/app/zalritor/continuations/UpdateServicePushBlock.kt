/*
 * Wraps the enabled flag in a ServicePush and sends it through the client's updateServicePush API.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.repository.network.dto.ServicePush

class UpdateServicePushBlock(
	private val client: ZalriTor,
	private val enabled: Boolean,
) {
	public suspend operator fun invoke() =
		client.mgApi.updateServicePush(
		servicePush = ServicePush(
			enabled,
		),
		)
}
