/*
 * On a ReplicaP2P edit, passes the whole edited MessageEntity to the controller's
 * updatePinnedMessage. The call is skipped when fragment.controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment

internal class OnReplicaP2PEditMessageCoroutine(private val fragment: BusinessContactChatFragment, private val messageEntity: MessageEntity) {
    suspend operator fun invoke() {
        fragment.controller?.updatePinnedMessage(messageEntity)
    }
}
