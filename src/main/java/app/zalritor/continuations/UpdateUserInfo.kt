/*
 * Builds an UpdateUserInfoBlock from the six user fields and hands its bound invoke to the
 * client's mgFlowCall, then emits whatever that call returns to the collector.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

class UpdateUserInfo(
	private val client: ZalriTor,
	private val nickname: String?,
	private val primaryCount: kotlin.Int?,
	private val secondaryCount: kotlin.Int?,
	private val tagLabel: String?,
	private val tags: List<String>?,
	private val notifyEnabled: kotlin.Boolean?,
) {
	// Runs the request through the client and emits its result.
	public suspend operator fun invoke(collector: FlowCollector<Any?>) {
		// Nullable fields are forwarded unchanged, so a null here reaches the request as null with
		// no default applied.
		collector.emit(
			client.mgFlowCall(
				UpdateUserInfoBlock(
					client = client,
					nickname = nickname,
					primaryCount = primaryCount,
					secondaryCount = secondaryCount,
					tagLabel = tagLabel,
					tags = tags,
					notifyEnabled = notifyEnabled,
				)::invoke
			)
		)
	}
}
