/*
 * AppEventListener with separate callbacks for the ShowChatSearchEvent and CloseChatSearchEvent
 * types nested in ChatSearchEvents.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents

interface ChatSearchAppEventListener: AppEventListener {
    fun onShowChatSearchEvent(event: ChatSearchEvents.ShowChatSearchEvent)
    fun onCloseChatSearchEvent(event: ChatSearchEvents.CloseChatSearchEvent)
}
