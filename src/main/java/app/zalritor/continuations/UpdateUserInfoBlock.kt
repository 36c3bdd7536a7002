/*
 * Sends the six optional user fields to the client's updateUserInfo API as one ReqUpdateUserInfo.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.response.MgResponse

import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.repository.network.dto.request.ReqUpdateUserInfo

class UpdateUserInfoBlock(
	private val client: ZalriTor,
	private val nickname: String?,
	private val primaryCount: kotlin.Int?,
	private val secondaryCount: kotlin.Int?,
	private val tagLabel: String?,
	private val tags: List<String>?,
	private val notifyEnabled: kotlin.Boolean?,
) {
	/**
	 * primaryCount and secondaryCount are both Int? and passed by position, so swapping them here
	 * still compiles but sends each value in the other's slot.
	 */
	public suspend operator fun invoke(): MgResponse<Any> =
		client.mgApi.updateUserInfo(
			reqUpdateUserInfo = ReqUpdateUserInfo(
				nickname,
				primaryCount,
				secondaryCount,
				tagLabel,
				tags,
				notifyEnabled,
			),
		)
}
