/*
 * Shows the name of the command being entered; its layout binding is inflated and attached to this
 * view, and setText puts the given text into the name label.
 */
package io.channel.plugin.android.feature.chat.command.input

import android.content.Context
import android.view.LayoutInflater

import com.dordavel.channel.plugin.android.databinding.ChViewChatCommandNameBinding

import io.channel.plugin.android.base.view.BaseView

internal class CommandNameView(context: Context) : BaseView<ChViewChatCommandNameBinding>(context) {

    override fun initBinding(): ChViewChatCommandNameBinding {
        return ChViewChatCommandNameBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setText(commandNameWithPrefix: String) {
        binding.chTextChatCommandName.text = commandNameWithPrefix
    }
}
