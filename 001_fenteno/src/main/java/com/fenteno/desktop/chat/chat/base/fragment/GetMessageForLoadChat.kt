/*
 * Exposes getMessageForLoadChat as a suspend extension for fragments whose controller is a
 * BaseChatController; a null result is passed through.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.app.entities.messages.MessageEntity

internal suspend fun <TController : BaseChatController<*, *>> BaseChatFragment<TController>.getMessageForLoadChatState(): MessageEntity? {
    return getMessageForLoadChat()
}
