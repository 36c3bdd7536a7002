/*
 * Calls the client's getBreatheDetail API with the stored breathe id as uid.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor

class GetBreatheDetailBlock(
	private val client: ZalriTor,
	private val breatheId: String,
) {
	public suspend operator fun invoke() =
		client.mgApi.getBreatheDetail(
			uid = breatheId,
		)
}
