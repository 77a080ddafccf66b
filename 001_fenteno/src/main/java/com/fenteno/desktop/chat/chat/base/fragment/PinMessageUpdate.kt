/*
 * Sets the given pin type on list rows whose id equals the entity's messageID: findAndUpdateItems
 * finds the rows, and updatePinnedMessageItem rewrites each match.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

suspend fun BaseChatFragmentWithMessage<*>.onPinMessage(
    messageEntity: MessageEntity,
    pinType: MessagePinType
) {
    findAndUpdateItems({
        it.id == messageEntity.messageID
    }, { item: BaseMessageModel, i: Int ->
        updatePinnedMessageItem(item, i, pinType)
    })
}
