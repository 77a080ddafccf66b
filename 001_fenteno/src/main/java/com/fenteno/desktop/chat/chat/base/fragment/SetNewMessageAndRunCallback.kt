/*
 * Sends the new message's id to the controller, skipped when the controller is null, then awaits
 * the optional callback, the same steps as addMessageToChat's else branch.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

internal suspend fun BaseChatFragment<*>.setNewMessageAndRunCallback(messageEntity: MessageEntity,
                                                                  doAfterUpdateItems: (suspend () -> Unit)?) {
    (this.controller as BaseChatController<*, *>?)?.setNewMessageInChatId(messageEntity.messageID)
    doAfterUpdateItems?.invoke()
}
