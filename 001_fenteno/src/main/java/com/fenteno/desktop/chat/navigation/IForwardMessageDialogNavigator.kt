/*
 * Declares a forward-message dialog contract: nullable show and close callbacks, plus methods that
 * take the same arguments in the same order.
 */
package com.fenteno.desktop.chat.navigation

import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

interface IForwardMessageDialogNavigator {

    var showForwardMessageDialog: ((List<BaseMessageModel>, String, Boolean, String, ChatType) -> Unit)?

    var closeForwardMessageDialog: ((Boolean) -> Unit)?

    fun showForwardMessageDialog(
        messageModels: List<BaseMessageModel>,
        fullNameChatEntity: String,
        isMultiUserChat: Boolean,
        chatId: String,
        chatType: ChatType
    )

    /**
     * byUser is false whenever a caller leaves it out.
     */
    fun closeForwardMessageDialog(byUser: Boolean = false)
}
