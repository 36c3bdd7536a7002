package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.ZalriTor
import io.mimera.fenlenix.repository.network.dto.ServicePush

class UpdateServicePushBlock(
	private val client: ZalriTor,
	private val enabled: Boolean,
) {
	/**
	 * ServicePush receives enabled positionally, as its first constructor argument.
	 */
	public suspend operator fun invoke() =
		client.mgApi.updateServicePush(
		body = ServicePush(
			enabled,
		),
		)
}
