/*
 * Turns store state about channel operations, teams, workflow entries, users and settings into UI
 * values by binding callbacks to combinations of store values. Each bind function returns the
 * Binder produced by bind. The default operation is the entry flagged defaultOperation. When more
 * than one operation exists, the code treats the channel as multi-operation and hides or drops
 * per-operation details. ChannelOperationState holds the derived flags that both the chats screen
 * and the welcome card need.
 */
package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.store.binder.Binder2
import com.dordavel.channel.plugin.android.store.binder.Binder4
import com.dordavel.channel.plugin.android.store.binder.Binder5
import com.dordavel.channel.plugin.android.util.TimeUtils

import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.feature.lounge.screens.home.view.ManagerWorkingStateView
import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.model.api.Team
import io.channel.plugin.android.model.api.WorkflowEntry
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.ManagerStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.TeamStore
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.store.WorkflowEntryStore
import io.channel.plugin.android.view.bottomsheet.operation.HolidayRange
import io.channel.plugin.android.view.bottomsheet.operation.OperationTime
import io.channel.plugin.android.view.button.OperationTimeView

object ChannelOperationSelectorKt {

  /**
   * Reports the default operation's timezone, weekly time ranges and holiday ranges. With no
   * operations or no default entry, action still runs with an empty timezone, an empty time list
   * and holidays built from an empty list.
   */
  internal fun bindDefaultChannelOperationTimes(
    action: (timezone: String, operationTime: List<OperationTime>, holidayRange: List<HolidayRange>) -> Unit
  ): Binder {
    return Binder1(ChannelOperationStore.get().channelOperations)
      .bind { channelOperations ->
        val channelOperation = channelOperations?.values?.firstOrNull { c -> c.defaultOperation }
        action(
          channelOperation?.timeZone ?: "",
          channelOperation?.operationTimeRanges?.map { time ->
            OperationTime(
              day = time.dayOfWeeksMessage,
              time = TimeUtils.getTimeRangeString(time)
            )
          } ?: emptyList(),
          HolidayRange.fromHolidays(
            holidays = channelOperation?.holidays ?: emptyList(),
            todayHoliday = channelOperation?.todayHoliday == true,
            operationTimezone = channelOperation?.timeZone
          )
        )
      }
  }

  /**
   * Chooses the operation-time button state: Hidden when more than one operation exists, otherwise
   * one of three states taken from the default operation. Language is a bound input, so a language
   * change also re-runs the choice.
   */
  internal fun bindOperationTimeViewState(
    action: (state: OperationTimeView.State) -> Unit
  ): Binder {
    return Binder2(
      ChannelOperationStore.get().channelOperations,
      SettingsStore.get().language
    ).bind { channelOperations, language ->
      when {
        (channelOperations?.size).orElse(0) > 1 -> action(OperationTimeView.State.Hidden)
        else -> {
          val channelOperation = channelOperations?.values?.firstOrNull { it.defaultOperation }
          action(
            when {
              // Scheduling is checked first, so a default operation with scheduling on shows its
              // times even when inOperation is also true. With neither flag set, or with no
              // default operation at all, the state is Away.
              channelOperation?.operationTimeScheduling == true -> OperationTimeView.State.ShowingOperationTime
              channelOperation?.inOperation == true -> OperationTimeView.State.Operate24Hours
              else -> OperationTimeView.State.Away
            }
          )
        }
      }
    }
  }

  /**
   * Derives the flags shared by the chats screen and the welcome card from one snapshot of
   * operations and the workflow entry.
   */
  class ChannelOperationState constructor(
    channelOperations: Collection<ChannelOperation>?,
    workflowEntry: WorkflowEntry?
  ) {
    /**
     * Null when the collection is null, is empty or has no default entry; inOperation then reads
     * false.
     */
    val defaultChannelOperation = channelOperations?.firstOrNull { it.defaultOperation }
    val isMultiChannelOperations = (channelOperations?.size).orElse(0) > 1
    val inOperation = defaultChannelOperation?.inOperation == true
    val awayOption = AwayOption.fromValue(defaultChannelOperation?.awayOption)
    private val isAwayOptionActive = awayOption == AwayOption.ACTIVE
    private val hasWorkFlowEntry = workflowEntry != null

    /**
     * New chats are allowed if any one of the four conditions holds. For example, two operations
     * that are both out of hours still allow a new chat, because isMultiChannelOperations is true.
     */
    val defaultAllowNewChat = isMultiChannelOperations || inOperation || isAwayOptionActive || hasWorkFlowEntry
    /**
     * With several operations there is no single next opening time, so null is reported.
     */
    val nextOperatingAt: Long? = if (isMultiChannelOperations) null else defaultChannelOperation?.nextOperatingAt
  }

  internal fun bindChatsScreenNewChat(
    action1: (allowNewChat: Boolean) -> Unit
  ): Binder {
    return Binder4(
      ChannelOperationStore.get().channelOperations,
      WorkflowEntryStore.get().workflowEntry,
      UserStore.get().user,
      ChannelStore.get().channelState
    ).bind { channelOperations, workflowEntry, user, channelState ->
      val state = ChannelOperationState(
        channelOperations = channelOperations.values,
        workflowEntry = workflowEntry
      )
      // The default permission must hold, and then either the user has no main chat yet or the
      // channel does not disable the new-chat button. For example, a user with a mainChatId in a
      // channel with disableNewChatButton true gets false. A null channelState counts as not
      // disabled.
      action1(state.defaultAllowNewChat && (user?.mainChatId.isNullOrEmpty() || channelState?.disableNewChatButton != true))
    }
  }

  /**
   * Supplies the welcome card with three values: whether a new chat is allowed, the next opening
   * time and the manager working state. They are recomputed when any of the five bound stores
   * changes.
   */
  internal fun bindWelcomeChatCardState(
    action1: (allowNewChat: Boolean, nextOperationAt: Long?, state: ManagerWorkingStateView.State) -> Unit
  ): Binder {
    return Binder5(
      ChannelStore.get().channelState,
      ChannelOperationStore.get().channelOperations,
      ManagerStore.get().operators,
      WorkflowEntryStore.get().workflowEntry,
      SettingsStore.get().language,
    ).bind { channel, channelOperations, operators, workflowEntry, language ->
      val state = ChannelOperationState(channelOperations.values, workflowEntry)
      // showOperatorProfile and useAlf default to false when the channel or workflow entry is
      // missing, and a null operators collection becomes an empty list.
      val managerWorkingState = ManagerWorkingStateView.State.create(
        showOperatorProfile = channel?.showOperatorProfile == true,
        inOperation = state.inOperation,
        expectedResponseDelay = ExpectedResponseDelay.fromValue(state.defaultChannelOperation?.expectedResponseDelay),
        awayOption = state.awayOption,
        nextOperatingAt = state.nextOperatingAt,
        operators = operators.orEmpty().toList(),
        useAlf = (workflowEntry?.useAlf).orElse(false),
        isMultiChannelOperations = state.isMultiChannelOperations,
        allowNewChat = state.defaultAllowNewChat
      )
      action1(state.defaultAllowNewChat, state.nextOperatingAt, managerWorkingState)
    }
  }

  /**
   * Picks the operation that applies to one user chat and reports it, or reports null when no chat
   * is given.
   */
  fun bindChatOperation(
    userChat: UserChat?,
    action1: (operation: ChannelOperation?) -> Unit
  ): Binder {
    return Binder2(
      ChannelOperationStore.get().channelOperations,
      TeamStore.get().teams
    ).bind { channelOperations, teams ->
      if (userChat == null) {
        action1(null)
      } else {
        when {
          (channelOperations?.size).orElse(0) > 1 -> {
            when {
              // A chat with any handling type other than followUpMandatory gets no operation. A
              // null handling type or followUpMandatory goes on to the team lookup.
              userChat.handlingType != null && userChat.handlingType != "followUpMandatory" -> action1(null)
              else -> {
                val teamId = userChat.teamId
                val team: Team? = when (teamId) {
                  null -> null
                  else -> teams[teamId]
                }

                var operation: ChannelOperation? = null
                if (team != null) {
                  operation = channelOperations[team.channelOperationId]
                }

                // Falls back to the default operation when the chat has no team, the team is not
                // in the store, or its channelOperationId is not a key of the operations map. For
                // example, a teamId of "t1" missing from teams yields the default.
                if (operation == null) {
                  operation = channelOperations.values.firstOrNull { it.defaultOperation }
                }

                action1(operation)
              }
            }
          }
          else -> action1(channelOperations?.values?.firstOrNull { it.defaultOperation })
        }
      }
    }
  }
}
