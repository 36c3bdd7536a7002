/*
 * Turns chat actions into results emitted on one shared flow. handleCommandAction calls the
 * app-store command API, follows each returned Command action to the next app and command until a
 * Wam or Web action comes back, and hands it to handleWamAction or handleWebAction.
 * handleWamAction reuses, refreshes or creates an auth token from AuthTokenStore and emits WAM
 * request data with a new random id. handleWamEvent reacts to events from an open WAM by storing
 * reported tokens, emitting Close, or running a further command. In the command and WAM paths,
 * failures other than cancellation become Fail.Error results on the same flow.
 */
package io.channel.plugin.android.feature.chat.usecase

import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.global.PrefSupervisor
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.store.UserStore
import io.channel.plugin.android.feature.chat.model.ActionHandledResult
import io.channel.plugin.android.feature.chat.model.CommandActionResult
import io.channel.plugin.android.feature.chat.model.WamDataRequestBody
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.AuthToken
import io.channel.plugin.android.model.api.ParamDefinition
import io.channel.plugin.android.model.event.Trigger
import io.channel.plugin.android.model.request_body.CallCommandRequestBody
import io.channel.plugin.android.model.web_view.WamEvent
import io.channel.plugin.android.network.ApiService
import io.channel.plugin.android.store.AuthTokenStore
import io.channel.plugin.android.store.model.AuthTokenEntity
import io.channel.plugin.android.util.AppearanceProvider
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class ActionHandler(
    private val appearanceProvider: AppearanceProvider
) {
    /**
     * Created with no replay and no extra buffer, so emit suspends until current collectors take
     * the value, and a result emitted while nothing collects is lost.
     */
    private val _actionHandledSharedFlow = MutableSharedFlow<ActionHandledResult>()
    val actionHandledSharedFlow = _actionHandledSharedFlow.asSharedFlow()

    private suspend fun createAuthToken(
        channelId: String,
        userId: String,
        clientId: String,
    ): AuthToken {
        // Principal grant: the stored session JWT is sent as an x-session proxy token, and the
        // channel and user ids travel in the headers.
        return ApiService.frontApi.createAuthToken(
            grantType = "principal",
            clientId = clientId,
            proxyAuthType = "x-session",
            proxyToken = PrefSupervisor.getJwt(ChannelIO.getAppContext()),
            headers = listOf(
                "channel-$channelId",
                "user-$userId"
            )
        )
    }

    private suspend fun createRefreshToken(
        channelId: String,
        userId: String,
        clientId: String,
        refreshToken: String
    ): AuthToken {
        // Refresh grant: exchanges a still-valid refresh token for a new token pair without the
        // session JWT.
        return ApiService.frontApi.createAuthToken(
            grantType = "refresh_token",
            clientId = clientId,
            refreshToken = refreshToken,
            headers = listOf(
                "channel-$channelId",
                "user-$userId"
            )
        )
    }

    /**
     * A throwable with a null message yields an error result carrying an empty string.
     */
    private suspend fun emitError(throwable: Throwable, cause: ActionHandledResult.Cause) {
        _actionHandledSharedFlow.emit(
            ActionHandledResult.Fail.Error(cause, throwable.message.orEmpty())
        )
    }

    /**
     * Three cases: no entry, or both tokens expired, means a fresh principal token; only the
     * access token expired means a refresh whose result is upserted; otherwise the cached entry is
     * converted and returned with no network call.
     */
    private suspend fun getOrCreateAuthToken(
        channelId: String,
        userId: String,
        clientId: String
    ): AuthToken {
        val authTokens = AuthTokenStore.get().authTokens
        // Entries are keyed by the three ids joined with dashes, e.g. channel "c1", user "u2" and
        // client "x3" give "c1-u2-x3".
        val existing = authTokens["$channelId-$userId-$clientId"]
        if (existing == null || (existing.isAccessTokenExpired() && existing.isRefreshTokenExpired())) {
            // The fully expired entry is removed before a new token is requested.
            existing?.run { authTokens.remove(this) }
            return createAuthToken(channelId, userId, clientId)
        }
        // Reaching here means the refresh token is still valid, so a refresh is enough.
        if (existing.isAccessTokenExpired()) {
            val refreshed = createRefreshToken(channelId, userId, clientId, existing.refreshToken)
            authTokens.upsert(AuthTokenEntity.of(refreshed, clientId))
            return refreshed
        }
        return AuthToken.fromEntity(existing)
    }

    private suspend fun resolveCommandAction(
        channelId: String,
        userId: String,
        chatId: String,
        appId: String,
        commandName: String,
        trigger: Trigger,
        input: Map<String, ParamDefinition.TypedValue<*>> = mapOf(),
    ): CommandActionResult {
        // These change on each Command action, so a command can redirect to another app's command;
        // chatId, trigger and input stay the same across the chain.
        var currentAppId = appId
        var currentCommandName = commandName
        while (true) {
            // Only the raw values are sent, so the type information in each TypedValue is dropped
            // from the request.
            val rawParams = input.mapValues { (_, typedValue) -> typedValue.value }
            // Language comes from the current user and falls back to "en" when there is no user or
            // no language.
            val requestBody = CallCommandRequestBody(
                input = CallCommandRequestBody.Input(
                    entityId = chatId,
                    type = "userChat"
                ),
                params = rawParams,
                trigger = trigger,
                language = UserStore.get().user.get()?.language ?: "en"
            )
            // The loop exits only when the API returns a Wam or Web action; a Command action
            // starts another call, and an API exception escapes to handleCommandAction.
            when (val action = ApiService.appStoreApi.awaitCallCommand(
                channelId,
                currentAppId,
                currentCommandName,
                requestBody
            )) {
                is Action.Command -> {
                    currentAppId = action.attributes.appId
                    currentCommandName = action.attributes.name
                }
                is Action.Wam -> return CommandActionResult.Wam(action)
                is Action.Web -> return CommandActionResult.Web(action)
            }
        }
    }

    suspend fun handleCommandAction(
        channelId: String,
        userId: String,
        chatId: String,
        appId: String,
        commandName: String,
        trigger: Trigger,
        input: Map<String, ParamDefinition.TypedValue<*>>,
        cause: ActionHandledResult.Cause,
    ) {
        // Cancellation is rethrown; every other failure is reported as an error result
        val outcome: Result<CommandActionResult> = try {
            Result.success(resolveCommandAction(channelId, userId, chatId, appId, commandName, trigger, input))
        } catch (e: CancellationException) {
            // Coroutine cancellation in kotlinx is this same exception type, so a cancelled caller
            // stops here instead of getting an error result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // onSuccess and onFailure are inline, so the suspend handlers can be called inside them;
        // handleWamAction catches its own failures, so these do not reach onFailure.
        outcome.onSuccess { result ->
            when (result) {
                is CommandActionResult.Wam -> handleWamAction(
                    channelId = channelId,
                    userId = userId,
                    chatId = chatId,
                    wamAction = result.wamAction,
                    cause = cause
                )
                is CommandActionResult.Web -> handleWebAction(
                    webAction = result.webAction,
                    cause = cause
                )
            }
        }.onFailure { throwable ->
            emitError(throwable, cause)
        }
    }

    suspend fun handleWamAction(
        channelId: String,
        userId: String,
        chatId: String,
        wamAction: Action.Wam,
        cause: ActionHandledResult.Cause,
    ) {
        // Cancellation is rethrown; every other failure is reported as an error result
        val outcome: Result<ActionHandledResult.Success.Wam> = try {
            // The WAM's client id selects which cached token is used and is passed back in the
            // success result.
            val clientId = wamAction.attributes.clientId
            val authToken = getOrCreateAuthToken(channelId, userId, clientId)
            // A new id is made for each call, so handling the same action twice yields two
            // distinct ids.
            val wamId = UUID.randomUUID().toString()
            // Bundles the action's arguments, the current language and appearance, and the tokens
            // the WAM needs to call the API for this chat.
            val wamData = WamDataRequestBody(
                data = wamAction.attributes.wamArgs,
                agent = WamDataRequestBody.AgentArgs(
                    wamId = wamId,
                    language = SettingsStore.get().language.get().toString(),
                    appearance = appearanceProvider.getAppearance()
                ),
                primitive = WamDataRequestBody.Primitive(
                    name = wamAction.attributes.name,
                    channelId = channelId,
                    entityType = "userChat",
                    entityId = chatId,
                    supportAppId = wamAction.attributes.appId,
                    accessToken = authToken.accessToken,
                    refreshToken = authToken.refreshToken
                )
            )
            Result.success(
                ActionHandledResult.Success.Wam(
                    cause = cause,
                    clientId = clientId,
                    wamId = wamId,
                    wamData = wamData
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Emitting happens outside the try, so an emit failure is not turned into an error result.
        outcome.onSuccess { success ->
            _actionHandledSharedFlow.emit(success)
        }.onFailure { throwable ->
            emitError(throwable, cause)
        }
    }

    suspend fun handleWamEvent(
        channelId: String,
        userId: String,
        chatId: String,
        clientId: String,
        wamEvent: WamEvent,
    ) {
        // Event types other than these three are ignored.
        when (wamEvent) {
            is WamEvent.AuthTokenUpdated -> AuthTokenStore.get().authTokens.upsert(
                AuthTokenEntity(
                    channelId = channelId,
                    userId = userId,
                    clientId = clientId,
                    accessToken = wamEvent.attributes.accessToken,
                    accessTokenExpiresAt = wamEvent.attributes.expiresAt,
                    refreshToken = wamEvent.attributes.refreshToken,
                    refreshTokenExpiresAt = wamEvent.attributes.refreshTokenExpiresAt
                )
            )
            is WamEvent.Close -> {
                // Close is emitted before any follow-up command runs, so collectors see the close
                // before that command's result.
                _actionHandledSharedFlow.emit(ActionHandledResult.Close(wamEvent.wamId))
                // Handle remaining 'command' if exists
                wamEvent.attributes.wamEvent?.also {
                    // The follow-up command runs with empty input and Trigger.Wam, and is reported
                    // with the WamEvent cause like a direct Command event.
                    handleCommandAction(
                        channelId = channelId,
                        userId = userId,
                        chatId = chatId,
                        appId = it.attributes.appId,
                        commandName = it.attributes.name,
                        trigger = Trigger.Wam,
                        input = mapOf(),
                        cause = ActionHandledResult.Cause.WamEvent
                    )
                }
            }
            is WamEvent.Command -> handleCommandAction(
                channelId = channelId,
                userId = userId,
                chatId = chatId,
                appId = wamEvent.attributes.appId,
                commandName = wamEvent.attributes.name,
                input = mapOf(),
                trigger = Trigger.Wam,
                cause = ActionHandledResult.Cause.WamEvent
            )
            else -> Unit
        }
    }

    /**
     * Forwards the URL as a success; there is no network call and no error path here.
     */
    suspend fun handleWebAction(
        webAction: Action.Web,
        cause: ActionHandledResult.Cause
    ) {
        val url = webAction.attributes.url
        _actionHandledSharedFlow.emit(
            ActionHandledResult.Success.Web(
                cause = cause,
                url = url
            )
        )
    }
}
