/*
 * Chat pin events: pin and unpin are abstract, while resort and error have empty defaults, so
 * implementers may leave those two out.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppChatPinEvent : XmppEventListener {
    suspend fun onPinChat(chatId: String, chatType: String?, position: Int?)
    suspend fun onUnpinChat(chatId: String, chatType: String?)

    suspend fun onResortChats(sortedList: List<Triple<String, String, Int>>) {
        //do nothing here
    }

    suspend fun onPinChatError() {
        //do nothing here
    }
}
