package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent

/**
 * The list is handed over as given; its order is not changed here.
 */
internal fun handleResortChatNotifyResort(sortedList: List<Triple<String, String, Int>>):
        suspend (XmppChatPinEvent) -> Unit = {
    it.onResortChats(
        sortedList = sortedList
    )
}
