/*
 * Calls the client's getActionDetail API with the stored action id as uid.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor

class GetActionDetailBlock(
	private val client: ZalriTor,
	private val actionId: String,
) {
	public suspend operator fun invoke() =
		client.mgApi.getActionDetail(
			uid = actionId,
		)
}
