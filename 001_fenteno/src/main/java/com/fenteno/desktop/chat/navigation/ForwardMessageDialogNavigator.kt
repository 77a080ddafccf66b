/*
 * Passes show and close requests for the forward-message dialog to callbacks that other code
 * assigns, handing every argument through unchanged.
 */
package com.fenteno.desktop.chat.navigation

import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javax.inject.Inject

internal class ForwardMessageDialogNavigator @Inject constructor() : IForwardMessageDialogNavigator {
    override var showForwardMessageDialog: ((List<BaseMessageModel>, String, Boolean, String, ChatType) -> Unit)? = null
    override var closeForwardMessageDialog: ((Boolean) -> Unit)? = null

    override fun showForwardMessageDialog(
        messageModels: List<BaseMessageModel>,
        fullNameChatEntity: String,
        isMultiUserChat: Boolean,
        chatId: String,
        chatType: ChatType,
    ) {
        // With no callback assigned the request is dropped silently; otherwise it runs
        // synchronously on the caller's thread.
        showForwardMessageDialog?.invoke(messageModels, fullNameChatEntity, isMultiUserChat, chatId, chatType)
    }

    override fun closeForwardMessageDialog(byUser: Boolean) {
        // This class does not interpret byUser; the assigned callback decides what it means.
        closeForwardMessageDialog?.invoke(byUser)
    }
}
