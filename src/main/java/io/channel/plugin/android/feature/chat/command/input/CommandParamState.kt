/*
 * Holds the typed value and cursor of one command parameter and works out, when it is built,
 * whether the parameter is idle or in an empty, type or choice error. Each copy made on an edit
 * works this out again.
 */
package io.channel.plugin.android.feature.chat.command.input

import io.channel.plugin.android.model.api.ParamDefinition

import ranges.Selection

internal data class CommandParamState(
    val param: ParamDefinition,
    val inputValue: String,
    val selection: Selection,
    val isDynamicAdded: Boolean,
    val needEmptyValidation: Boolean,
) {
    /**
     * Checked in order: empty input with needEmptyValidation is Error.Empty, other empty input is
     * Idle, then type errors, then choice errors.
     */
    val commandParamStateType: CommandParamStateType = when {
        needEmptyValidation && isEmptyError() -> CommandParamStateType.Error.Empty
        inputValue.isEmpty() -> CommandParamStateType.Idle
        isTypeError() -> CommandParamStateType.Error.Type
        isChoiceError() -> CommandParamStateType.Error.Choice
        else -> CommandParamStateType.Idle
    }

    private fun isChoiceError(): Boolean {
        val choices = param.choices ?: return false
        return choices.map { it.valueAsString }.contains(inputValue.trim()).not()
    }

    private fun isEmptyError(): Boolean {
        return inputValue.isEmpty()
    }

    private fun isTypeError(): Boolean {
        if (inputValue.isBlank()) {
            return true
        }
        return when (param.type) {
            // Int accepts anything that parses as a Long, so "3000000000" passes; the Bool check
            // ignores case, so "TRUE" passes.
            ParamDefinition.Type.Int -> inputValue.toLongOrNull() == null
            ParamDefinition.Type.Float -> inputValue.toDoubleOrNull() == null
            ParamDefinition.Type.Bool -> inputValue.lowercase() !in listOf("true", "false")
            ParamDefinition.Type.String -> false
            ParamDefinition.Type.Unknown -> false
        }
    }
}
