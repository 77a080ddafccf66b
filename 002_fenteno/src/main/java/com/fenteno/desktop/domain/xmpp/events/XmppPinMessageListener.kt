package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.entities.messages.MessageEntity

/**
 * Pin passes the full message but unpin passes only its id, so an unpin handler has only messageId
 * and chatId to go on.
 */
interface XmppPinMessageListener : XmppEventListener {
    /**
     * @param messageEntity xml
     * @param chatId id чата, в котором пришёл pin
     * @param pinType тип сообщения
     * */
     suspend fun onPinMessage(messageEntity: MessageEntity, chatId: String, pinType: MessagePinType)

    /**
     * @param messageId id закрепленого сообщения
     * @param chatId id чата, в котором пришёл unpin
     * */
     suspend fun onUnpinMessage(messageId: String, chatId: String)
}
