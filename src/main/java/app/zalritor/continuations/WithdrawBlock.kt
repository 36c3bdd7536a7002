/*
 * Sends the withdraw code and reason to the client's withdrawUser API as a ReqWithdraw.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.repository.network.dto.request.ReqWithdraw

class WithdrawBlock(
	private val client: ZalriTor,
	private val withdrawCode: kotlin.Int,
	private val withdrawReason: String,
) {
	/**
	 * ReqWithdraw takes its arguments by position, code first and reason second.
	 */
	public suspend operator fun invoke() =
		client.mgApi.withdrawUser(
			ReqWithdraw(
				withdrawCode,
				withdrawReason,
			),
		)
}
