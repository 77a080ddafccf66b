package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity

internal class CreateMessagesModelListCall(
    private val fragment: BaseChatFragment,
) {
    /**
     * Only forwards; the result type is whatever createMessagesModelList returns.
     */
    suspend operator fun invoke(entities: List<MessageEntity>) =
        fragment.createMessagesModelList(entities)
}
