/*
 * A suspend callback with no state that tells a chat pin listener that pinning a chat failed.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent

class PinChatErrorEvent()
    : suspend (XmppChatPinEvent) -> Unit {
    override suspend fun invoke(listener: XmppChatPinEvent) {
        listener.onPinChatError()
    }
}
