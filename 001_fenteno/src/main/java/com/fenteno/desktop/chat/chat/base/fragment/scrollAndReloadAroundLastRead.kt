/*
 * Scrolls the chat, then reloads around the last-read message.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

suspend fun BaseChatFragment<*>.scrollAndReloadAroundLastRead(position: Int ,diff :Int ,lstReadMessage: MessageEntity,){
    // Position 10 with diff 3 targets index 7.
    scrollChatToMessageAndRead(position-diff,false){
        reloadAroundLastRead(lstReadMessage)
    }
}
