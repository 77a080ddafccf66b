package com.fenteno.desktop.chat.clientuser.fragment

/**
 * Присоединяется к комнате после обновления состояния xmpp-соединения.
 */
fun ClientUserChatFragment.joinRoomAfterXmppUpdate() {
    // Delegates to joinToRoom without checking xmpp state here.
    joinToRoom()
}
