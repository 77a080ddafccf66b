/*
 * Calling the action passes the stored message to the controller's updatePinnedMessage. With no
 * controller set, the safe call returns null and nothing happens.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment

internal class ReplicaP2PEditMessageAction(private val fragment: ColleagueChatFragment, private val messageEntity: MessageEntity) {
    operator fun invoke() = fragment.controller?.updatePinnedMessage(messageEntity)
}
