/*
 * Passes one cached message straight to updateNewMessagesLineInChat and adds no logic of its own.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

private suspend fun BaseChatFragment<*>.updateNewMessagesLineFromCache(it: MessageEntity) {
    updateNewMessagesLineInChat(it)
}
