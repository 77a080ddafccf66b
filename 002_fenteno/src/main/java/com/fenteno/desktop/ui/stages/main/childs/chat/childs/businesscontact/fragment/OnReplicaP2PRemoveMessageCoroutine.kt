/*
 * On a ReplicaP2P removal, passes only the entity's messageID to removePinnedMessage, unlike the
 * edit handler, which passes the full entity. The call is skipped without a controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment

internal class OnReplicaP2PRemoveMessageCoroutine(private val fragment: BusinessContactChatFragment, private val messageEntity: MessageEntity) {
    suspend operator fun invoke() {
        fragment.controller?.removePinnedMessage(messageEntity.messageID)
    }
}
