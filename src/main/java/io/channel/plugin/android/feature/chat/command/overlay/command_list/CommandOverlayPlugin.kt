/*
 * Turns typed text into a list of command suggestions. The setter keeps appCommands sorted by
 * command name. getOverlayState reads the token after "/" and matches it against command names,
 * then against the parameter names of the commands not matched by name. It returns null when there
 * are no commands, no leading slash, or no match.
 */
package io.channel.plugin.android.feature.chat.command.overlay.command_list

import io.channel.plugin.android.extension.keywordFilterWithFieldSorting
import io.channel.plugin.android.feature.chat.overlay.CommandOverlayState
import io.channel.plugin.android.feature.chat.overlay.OverlayState
import io.channel.plugin.android.model.api.ParamDefinition

internal class CommandOverlayPlugin {

    var appCommands: List<AppCommand> = emptyList()
        set(value) {
            // Commands with a null name sort first.
            field = value.sortedBy { it.command.name }
        }

    fun getOverlayState(text: CharSequence): OverlayState? {
        if (appCommands.isEmpty()) return null

        if (!text.startsWith("/")) return null

        // The token is the text up to the first space, after one leading slash. For "/ban user" it
        // is "ban". Text that does not start with a slash is not read as a command.
        val command = if (text.startsWith("/")) {
            text.subSequence("/".length, text.length)
        } else {
            text.subSequence(0, text.length)
        }.split(" ")[0]

        // 커맨드만 타이핑한 상태
        if (command.isEmpty()) return CommandOverlayState(
            data = appCommands
                .sortedWith(compareBy<AppCommand>({ !it.app.isBuiltIn }, { it.app.title }, { it.command.name }))
                .map { it.command }
        )

        val commandNameCandidates = keywordFilterWithFieldSorting(appCommands, command) { it.command.name.orEmpty() }

        // Name matches are left out here so no command is listed twice.
        val remainingAppCommands = appCommands.filter { !commandNameCandidates.contains(it) }

        // Collects the parameter definitions of the remaining commands and filters them by the
        // token, keeping the matched ids in rank order.
        val paramDefinitionCandidates = remainingAppCommands
            .fold(mutableListOf<ParamDefinition>()) { acc, appCommand ->
                acc.apply { addAll(appCommand.command.paramDefinitions.orEmpty()) }
            }
            .let { keywordFilterWithFieldSorting(it, command) { param -> param.name.orEmpty() }.map { param -> param.id } }

        // Keeps commands with at least one matched parameter, ordered by their best-ranked match.
        // With ids [p2, p1], a command holding p2 (rank 0) comes before one holding only p1 (rank
        // 1).
        val paramCommandCandidates = remainingAppCommands
            .filter { it.command.paramDefinitions.orEmpty().any { paramDef -> paramDefinitionCandidates.contains(paramDef.id) } }
            .sortedBy { it.command.paramDefinitions?.filter { paramDef -> paramDefinitionCandidates.contains(paramDef.id) }?.minOf { paramDefinitionCandidates.indexOf(it.id) } }

        // Parameter matches are placed before name matches.
        val result = (paramCommandCandidates + commandNameCandidates).map { it.command }

        if (result.isEmpty()) return null

        return CommandOverlayState(
            result
        )
    }
}
