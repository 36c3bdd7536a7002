/*
 * Merges the lounge response, the user chat list response and an optional single user chat
 * response into one bundle for the home screen. newInstance pairs each entity list from the list
 * response with the matching entity or list from the single-chat response and drops duplicates by
 * id. Media types come straight from the lounge response. Single-chat entries are placed first, so
 * on an id clash they win over the list's copy.
 */
package com.dordavel.channel.plugin.android.model.bundle

import com.dordavel.channel.plugin.android.model.repo.LoungeRepo
import com.dordavel.channel.plugin.android.model.repo.UserChatRepo
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.model.rest.UserChat

import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Manager

data class HomeBundle(
    val userChats: List<UserChat>,
    val sessions: List<Session>,
    val messages: List<Message>,
    val managers: List<Manager>,
    val bots: List<Bot>,
    val loungeMediaTypes: List<String>
) {
    companion object {
        @JvmStatic
        fun newInstance(
            loungeResponse: LoungeRepo,
            userChatsResponse: UserChatsRepo,
            userChatResponse: UserChatRepo?
        ): HomeBundle {
            return HomeBundle(
                userChats = combineResponse(userChatsResponse.userChats, userChatResponse?.userChat, UserChat::id),
                sessions = combineResponse(userChatsResponse.sessions, userChatResponse?.session, Session::id),
                messages = combineResponse(userChatsResponse.messages, userChatResponse?.message, Message::id),
                managers = combineResponse2(userChatsResponse.managers, userChatResponse?.managers, Manager::id),
                bots = combineResponse(userChatsResponse.bots, userChatResponse?.bot, Bot::id),
                loungeMediaTypes = loungeResponse.loungeMediaTypes
            )
        }
    }
}

/**
 * The optional item goes ahead of the list so that distinctBy, which keeps the first element for
 * each key, prefers it. For example, list [a1, b] with item a2 gives [a2, b]. A null list counts
 * as empty, and a null item adds nothing.
 */
private inline fun <T> combineResponse(
    receiver: Collection<T>?,
    arg: T?,
    selector: (T) -> String
): List<T> {
    val receiver = receiver ?: emptyList()
    val arg = listOfNotNull(arg)
    return (arg + receiver).distinctBy { selector.invoke(it) }
}

/**
 * Works like combineResponse, but the extra side is a collection whose own order is kept.
 * Duplicate ids within either side are also collapsed to their first occurrence.
 */
private inline fun <T> combineResponse2(
    receiver: Collection<T>?,
    arg: Collection<T>?,
    selector: (T) -> String
): List<T> {
    val receiver = receiver ?: emptyList()
    val arg = arg ?: emptyList()
    return (arg + receiver).distinctBy { selector.invoke(it) }
}
