/*
 * Single-callback listener that is handed a ChatMessageSendAppEvent object; it is a subtype of
 * AppEventListener.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.ChatMessageSendAppEvent

interface ChatMessageSendAppEventListener : AppEventListener {
    fun onChatMessageSendAppEvent(event: ChatMessageSendAppEvent)
}
