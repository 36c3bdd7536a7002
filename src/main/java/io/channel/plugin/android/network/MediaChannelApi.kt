/*
 * Declares one endpoint that sends a file into a user chat of a channel. The channel, chat and
 * file name are all path segments, and the call yields a map of string keys to values.
 */
package io.channel.plugin.android.network

import A9.A_2

import V9.a_2
import V9.o_2
import V9.s_2

import W9.j_2

import com.dordavel.channel.plugin.android.annotation.Success

interface MediaChannelApi {

  @o_2("/cht/v1/pri-file/{channelId}/user-chats/{chatId}/message/{fileName}")
  @Success
  fun uploadFile(
    @s_2("channelId") channelId: String,
    @s_2("chatId") chatId: String,
    @s_2("fileName") fileName: String,
    @a_2 file: A_2
  ): j_2<Map<String, Any>>

  companion object {
    const val VERSION = "v1"
  }
}
