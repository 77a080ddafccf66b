/*
 * Applies the given pin type to list items whose ID matches the message entity, assigning an
 * updated copy at each matched index.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel

private class PinMessageUpdate(
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val messageEntity: MessageEntity,
    private val pinType: MessagePinType
) {

    suspend fun run() {
        fragment.findAndUpdateItems({ it.id == messageEntity.messageID },
            { message, index ->
                fragment.assignListItem(message.copy<BaseMessageModel>().apply {
                    // The qualified this reads the class's pinType, because the bare name inside
                    // apply would resolve to the copy's own property.
                    this.pinType = this@PinMessageUpdate.pinType
                }, index)
            }
        )
    }
}
