/*
 * Assigns message.copy(), with this action's pin type set, at the given list index.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

class PinMessageAction(
    private val pinType: MessagePinType,
    private val fragment: PinnedMessageDialogFragment
) {
    suspend operator fun invoke(
        message: BaseMessageModel,
        index: Int
    ) {
        fragment.assignListItem(message.copy().apply {
            // The qualified this reads the action's pinType, because inside apply the bare name
            // means the message's own property.
            this.pinType = this@PinMessageAction.pinType
        }, index)
    }
}
