/*
 * Drives the lounge home screen. It loads the home bundle for the current channel and feeds its
 * chats, sessions, messages, managers and bots into a ChatMessageItemsProducer. The producer's
 * callback splits the result into the main chat and a few other recent chats, then pushes them to
 * the view. Socket events from RxBus go to the same producer, so the list stays current without a
 * refetch. The mainChatId field is the state shared between this routing and that callback. Every
 * request is bound to this presenter, some under a BindAction key.
 */
package io.channel.plugin.android.feature.lounge.screens.home

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.bundle.HomeBundle
import com.dordavel.channel.plugin.android.model.repo.LoungeMediaRepo
import com.dordavel.channel.plugin.android.model.rest.AppMessengerUri
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.selector.LoungeSelector
import com.dordavel.channel.plugin.android.store.BotStore
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.UserStore
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.feature.lounge.screens.home.binder.AppMessengerBinder
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.response.ChatSessionBus
import io.channel.plugin.android.model.socket.UserChatSocketData
import io.channel.plugin.android.model.socket.UserSocketData
import io.channel.plugin.android.presentation.common.message.producer.ChatMessageItemsProducer
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.milliseconds

class HomeScreenPresenter(
    private val view: HomeScreenContract.View,
    canCall: Boolean,
) : BasePresenter(), HomeScreenContract.Presenter {
    /**
     * Read by the producer callback each time it fires. Null means no item can match, so the view
     * gets no ongoing chat and the binder is told there is no main chat.
     */
    private var mainChatId: String? = null

    /**
     * Recency test: with "now" at day 40, a chat updated on day 10 passes and one updated on day 9
     * is dropped. The main chat is looked up only among the chats that pass.
     */
    private val producer = ChatMessageItemsProducer { chatItems ->
        // Only chats updated within the last 30 days are shown
        val ongoingItem = chatItems
            .filter { it.updatedAt.milliseconds >= TimeUtils.getCurrentTime().milliseconds.minus(30.days) }
            .find { it.chatId == mainChatId }

        // Other chats must be recent, carry a badge item and not be the main chat. takeLast keeps
        // the final four in the producer's order, so six matches yield the third to sixth.
        val ongoingChatsContents = chatItems
            .filter { it.updatedAt.milliseconds >= TimeUtils.getCurrentTime().milliseconds.minus(30.days) }
            .filter { it.badgeItem != null && it.chatId != mainChatId }
            .takeLast(4)

        // The contacts binder learns whether a main chat is shown before the view receives the
        // chat split.
        appMessengerBinder.setHasMainChat(ongoingItem != null)
        view.onChatsChange(ongoingItem, ongoingChatsContents)
    }

    private val appMessengerBinder = AppMessengerBinder(canCall) { contacts ->
        view.onContactsChange(contacts)
    }

    fun getView() = view

    init {
        // Bound in the constructor, so contact updates are tied to this presenter before init
        // runs.
        appMessengerBinder.bind(this)
    }

    override fun init() {
        // Loading is shown at once, before the selector fires its first fetch event.
        view.onHomeStateChange(LoadingState)
        // Each fetch event from the selector starts a full reload.
        LoungeSelector.bindFetchEvent {
            fetchLoungeData()
        }.bind(this)

        Binder1(BotStore.get().defaultBotId)
            .bind {
                producer.handleDefaultBotId(it)
            }.bind(this, BindAction.BIND_BOT)

        val user = UserStore.get().user.get()
        // Seeds the main chat id from the stored user; with no user it stays null until a user
        // socket event arrives.
        mainChatId = user?.mainChatId
        RxBus.bind(::onSocketData, this)
    }

    override fun fetchLoungeData() {
        val mChannel = ChannelStore.get().channelState.get()
        val user = UserStore.get().user.get()
        // This local shadows the field and only goes into the request; the field is not updated
        // here.
        val mainChatId = user?.mainChatId

        // Releases media work bound from an earlier load, then clears the producer, so the new
        // response rebuilds the list from scratch.
        unbind(BindAction.GET_LOUNGE_MEDIA)
        producer.reset()
        view.scrollToTop()
        if (mChannel != null) {
            view.onHomeStateChange(LoadingState)
            Api.getHome(mChannel.id, view.getPage(), mainChatId)
                .onError(::onLoungeDataError)
                .call(::onLoungeDataLoaded)
                .bind(this, BindAction.FETCH_LOUNGE)
        } else {
            // Without a channel no request is made, and the home shows an error built from a
            // NullPointerException.
            view.onHomeStateChange(ErrorState(NullPointerException()))
        }
    }

    override fun fetchLoungeMediaData(type: String) {
        val mChannel = ChannelStore.get().channelState.get()

        if (mChannel != null) {
            // Only the "instagram" type is requested; any other type is ignored with no state
            // change.
            if ("instagram" == type) {
                view.onLoungeMediaStateChange(LoadingState)
                Api.getLoungeMedia(mChannel.id, listOf(type))
                    .onError(::onLoungeMediaError)
                    .call(::onLoungeMediaRepoLoaded)
                    .bind(this, BindAction.GET_LOUNGE_MEDIA)
            }
        }
    }

    private fun onLoungeMediaRepoLoaded(mediaRepo: LoungeMediaRepo) {
        view.onLoungeMediaStateChange(IdleState(mediaRepo.loungeMedia))
    }

    private fun onLoungeDataLoaded(bundle: HomeBundle) {
        // The producer must get the bundle before the home turns idle, so the view already has the
        // chat split when loading ends.
        producer.handleResponse(
            bundle.userChats,
            bundle.sessions,
            bundle.messages,
            bundle.managers,
            bundle.bots,
        )

        // Starts one media request per listed type. Every request uses the same GET_LOUNGE_MEDIA
        // key.
        bundle.loungeMediaTypes.forEach {
            fetchLoungeMediaData(it)
        }

        view.onHomeStateChange(IdleState(Unit))
    }

    private fun onLoungeDataError(error: RetrofitException) {
        view.onHomeStateChange(ErrorState(error))
    }

    private fun onLoungeMediaError(error: RetrofitException) {
        view.onLoungeMediaStateChange(ErrorState(error))
    }

    override fun leaveChat(chatId: String) {
        Api.leaveUserChat(chatId)
            .callWithoutResult { onChatLeft(chatId) }
            .bind(this)
    }

    private fun onChatLeft(chatId: String) {
        producer.handleUserChatDelete(chatId)
    }

    override fun readAll() {
        // A second call while a READ_CHATS request is running does nothing, so the reading
        // indicator is not restarted.
        if (isRunning(BindAction.READ_CHATS) == false) {
            view.onReadingChange(true)
            Api.readAll()
                .onComplete(::onReadAllDone)
                .call()
                .bind(this, BindAction.READ_CHATS)
        }
    }

    private fun onReadAllDone() {
        view.onReadingChange(false)
    }

    override fun fetchConnect(appMessengerName: String) {
        Api.getMessengerConnect(appMessengerName)
            .call(::onConnectUri)
            .bind(this)
    }

    private fun onConnectUri(uri: AppMessengerUri) {
        // A response without a URI is ignored and the view is not called.
        uri.uri?.let { url ->
            view.onConnectFetch(url)
        }
    }

    private fun onSocketData(data: Any) {
        // Routes by runtime type; any other bus object is ignored.
        when (data) {
            is UserChatSocketData -> {
                producer.handleUserChatSocketData(
                    data.userChat,
                    data.message,
                    data.manager,
                    data.bot,
                )
            }
            is Message -> {
                producer.handleMessage(data)
            }
            is Manager -> {
                producer.handleManager(data)
            }
            is Bot -> {
                producer.handleBot(data)
            }
            is Channel -> {
                producer.handleChannel(data)
            }
            is UserSocketData -> {
                // The main chat id is updated before the chat is handed on, so the next producer
                // callback splits on the new id.
                mainChatId = data.user.mainChatId
                if (data.userChat != null) {
                    producer.handleUserSocketData(
                        data.userChat!!,
                        data.session,
                        data.message,
                        data.manager,
                        data.bot,
                    )
                }
            }
            is ChatSessionBus -> {
                // A null removed flag counts as not removed, so the session is stored rather than
                // cleared.
                if (data.removed == true) {
                    producer.handleSession(
                        chatId = data.session.chatId,
                        session = null,
                    )
                } else {
                    producer.handleSession(
                        chatId = data.session.chatId,
                        session = data.session,
                    )
                }
            }
        }
    }
}
