/*
 * Declares one suspending endpoint on the channel's website-resources path, with channelId
 * substituted into the path.
 */
package io.channel.plugin.android.network

import Nb.f_2
import Nb.s_2

import io.channel.plugin.android.model.response.WebsiteUrlsResponse

interface DocumentApi {
  @f_2("/front/v1/channels/{channelId}/website-resources")
  suspend fun getWebsiteUrls(
    @s_2("channelId") channelId: String
  ): WebsiteUrlsResponse
}
