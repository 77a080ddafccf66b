package com.fenteno.desktop.chat.businesscontact.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

fun BusinessContactChatFragment.removePinnedMessageFrom(messageEntity: MessageEntity) {
    controller?.removePinnedMessage(messageEntity.messageID)
}
