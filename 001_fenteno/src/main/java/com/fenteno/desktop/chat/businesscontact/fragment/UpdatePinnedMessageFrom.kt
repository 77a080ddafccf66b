package com.fenteno.desktop.chat.businesscontact.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

fun BusinessContactChatFragment.updatePinnedMessageFrom(messageEntity: MessageEntity) {
    controller?.updatePinnedMessage(messageEntity)
}
