/*
 * Calling the action removes the pinned message with the stored entity's messageID through the
 * fragment's controller. Without a controller it does nothing and returns null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment

internal class ReplicaP2PRemoveMessageAction(private val fragment: ColleagueChatFragment, private val messageEntity: MessageEntity) {
    operator fun invoke() = fragment.controller?.removePinnedMessage(messageEntity.messageID)
}
