/*
 * Clears the pin on one list item by assigning, at the given index, a copy of the message whose
 * pin type is NONE.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

private class UnpinMessageUpdate(
    private val fragment: BaseChatFragmentWithMessage<*>
) {
    suspend operator fun invoke(message: BaseMessageModel, index: Int) {
        fragment.assignListItem(message.copy().apply {
            pinType = MessagePinType.NONE
        }, index)
    }
}
