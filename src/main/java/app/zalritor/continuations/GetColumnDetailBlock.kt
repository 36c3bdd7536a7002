/*
 * Calls the client's getColumnDetail API with the stored column id as uid.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor

class GetColumnDetailBlock(
	private val client: ZalriTor,
	private val columnId: String,
) {
	public suspend operator fun invoke() =
		client.mgApi.getColumnDetail(
			uid = columnId,
		)
}
