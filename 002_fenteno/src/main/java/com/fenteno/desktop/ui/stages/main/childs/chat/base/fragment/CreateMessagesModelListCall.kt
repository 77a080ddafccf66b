/*
 * Forwards a list of message entities to the fragment's suspend createMessagesModelList and
 * returns whatever it produces, so callers can hold a reusable invoker.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal class CreateMessagesModelListCall(
    private val fragment: BaseChatFragment<*>,
) {
    suspend operator fun invoke(entities: List<MessageEntity>) =
        fragment.createMessagesModelList(entities)
}
