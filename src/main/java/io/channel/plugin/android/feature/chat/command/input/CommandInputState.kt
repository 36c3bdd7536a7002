/*
 * Holds the editing state of one slash command as it is typed in chat: the command, one state per
 * parameter, the choices, the focus and a processing flag. The companion create turns typed text
 * into parameter states through parseParams, and asPlainText turns them back into "/name a:1 b:2"
 * text. Instances are immutable, so updateParamState returns a changed copy. Derived fields such
 * as placeholderState are computed once, when the state is built.
 */
package io.channel.plugin.android.feature.chat.command.input

import io.channel.plugin.android.model.api.Choice
import io.channel.plugin.android.model.api.Command
import io.channel.plugin.android.model.api.ParamDefinition

import ranges.Selection

internal data class CommandInputState(
    val command: Command,
    val paramStates: List<CommandParamState>,
    val choices: List<Choice>,
    val focusedElement: FocusedElement?,
    val isProcessing: Boolean,
) {
    val commandNameWithPrefix = "/${command.name}"

    /**
     * Picks the state whose parameter id equals the focused Param id; when the focus is null or
     * Placeholder the id being compared is null, and the result is null whenever no state matches.
     */
    val focusedParameter: CommandParamState? = paramStates.find { it.param.id == (focusedElement as? FocusedElement.Param)?.id }

    /**
     * Chosen in order: with no parameter states, ExistRequired if any definition is required, else
     * ExecuteDirectly; with fewer states than definitions (3 defined, 1 present), ExistParameter;
     * otherwise null.
     */
    val placeholderState: CommandPlaceholderType? = when {
        paramStates.isEmpty() -> {
            val exist = command.paramDefinitions?.any { it.required }
            if (exist == true) {
                CommandPlaceholderType.ExistRequired
            } else {
                CommandPlaceholderType.ExecuteDirectly
            }
        }
        command.paramDefinitions?.size.orZero() > paramStates.size -> {
            CommandPlaceholderType.ExistParameter
        }
        else -> null
    }

    /**
     * Rebuilds the typed text from each state's display name and value, e.g. "/cmd a:1 b:2", which
     * is the form parseParams splits.
     */
    fun asPlainText(): CharSequence = StringBuilder().apply {
        append(commandNameWithPrefix)

        if (paramStates.isNotEmpty()) {
            val text = paramStates.map { it.param.name to it.inputValue }
                .joinToString(separator = " ", prefix = " ") { "${it.first}:${it.second}" }
            append(text)
        }
    }

    /**
     * Keys by defaultName, not the display name used in parsing, and converts the trimmed input by
     * the parameter's type; if two states share a defaultName, the later one wins.
     */
    fun createParamMap(): Map<String, ParamDefinition.TypedValue<*>> {
        return paramStates.associate {
            it.param.defaultName to ParamDefinition.TypedValue.create(it.param.type, it.inputValue.trim())
        }
    }

    sealed interface FocusedElement {
        data class Param(val id: String) : FocusedElement
        object Placeholder : FocusedElement
    }

    companion object {
        /**
         * Starts with no choices, no focus and not processing; with the default empty text, only
         * required parameters get states, all with empty values.
         */
        fun create(command: Command, plainText: String = ""): CommandInputState {
            val paramDefinitions = command.paramDefinitions.orEmpty()
            val paramStates = parseParams(plainText, paramDefinitions)

            return CommandInputState(
                command = command,
                paramStates = paramStates,
                choices = emptyList(),
                focusedElement = null,
                isProcessing = false,
            )
        }

        /**
         * Matches names against the definitions, using each definition at most once; required
         * definitions left unmatched are added with empty values after the parsed ones.
         */
        fun parseParams(plainText: String, paramDefinitions: List<ParamDefinition>): List<CommandParamState> {
            // Splits each "name:value" match into name, ":", value and a " " separator between matches
            val matches = Regex("([^ :]+:[^:]*(?![^ ]*:))")
                .findAll(plainText)
                .toList()
            // For "a:1 b:2" this yields [a, :, 1, " ", b, :, 2]; names lose leading spaces, but
            // the last part of each match keeps its spaces.
            val splits = matches
                .flatMapIndexed { index, result ->
                    val parts = result.value.split(":")
                    mutableListOf<String>().apply {
                        parts.forEachIndexed { partIndex, s ->
                            if (partIndex != parts.lastIndex) {
                                add(s.trimStart())
                                add(":")
                            } else {
                                add(s)
                            }
                        }
                        if (index != matches.lastIndex) add(" ")
                    }
                }
                .toMutableList()

            return if (splits.isEmpty()) {
                return paramDefinitions
                    .mapNotNull {
                        if (it.required) CommandParamState(it, "", Selection.EMPTY, false, false) else null
                    }
            } else {
                val list = mutableListOf<CommandParamState>()
                val unusedParams = paramDefinitions.toMutableList()
                var isJustParsingParam = true
                var currentState: CommandParamState? = null

                var index = 0
                while (index <= splits.lastIndex) {
                    val currentValue = splits[index]
                    // Only unused definitions are searched, so a name that was already taken is
                    // read as value text.
                    val paramDefIndex = unusedParams.indexOfFirst { it.name == currentValue }
                    if (isJustParsingParam) {
                        if (paramDefIndex != -1) {
                            currentState = CommandParamState(unusedParams[paramDefIndex], "", Selection.EMPTY, false, false)
                            unusedParams.removeAt(paramDefIndex)
                            isJustParsingParam = false
                        }
                    } else {
                        // The colon right after a name is dropped while the value is still empty;
                        // any later colon becomes part of the value.
                        if (currentValue == ":" && currentState?.inputValue == "") {
                            // ignore
                        } else if (paramDefIndex != -1) {
                            // A token naming another unused definition ends the current value,
                            // which is stored trimmed with the cursor at its end, e.g. "1 "
                            // becomes "1" with Selection(1, 1).
                            currentState?.let {
                                val trimmed = it.inputValue.trim()
                                list += it.copy(
                                    inputValue = trimmed,
                                    selection = Selection(trimmed.length, trimmed.length)
                                )
                                currentState = null
                            }
                            isJustParsingParam = true
                            // The same token is read again as the next parameter name
                            continue
                        } else {
                            // Any other token, including the " " separator, is appended to the
                            // value, and the cursor moves to the new end.
                            currentState?.let {
                                val inputValue = it.inputValue + currentValue
                                currentState = it.copy(
                                    inputValue = inputValue,
                                    selection = Selection(inputValue.length, inputValue.length)
                                )
                            }
                        }
                    }
                    index++
                }
                // The last parameter is stored as accumulated, without the trim applied to the
                // earlier ones.
                currentState?.let { list += it }

                unusedParams.forEach { def ->
                    if (def.required) {
                        list += CommandParamState(def, "", Selection.EMPTY, false, false)
                    }
                }

                list
            }
        }
    }

    /**
     * Replaces the state whose definition equals the new one's, or appends it when none matches;
     * the other fields keep their values in the returned copy.
     */
    fun updateParamState(newParamState: CommandParamState): CommandInputState {
        val params = paramStates.map { it.param }
        val index = params.indexOf(newParamState.param)

        return this.copy(
            paramStates = paramStates
                .toMutableList()
                .apply {
                    if (index >= 0) set(index, newParamState) else add(newParamState)
                }
                .toList()
        )
    }
}
