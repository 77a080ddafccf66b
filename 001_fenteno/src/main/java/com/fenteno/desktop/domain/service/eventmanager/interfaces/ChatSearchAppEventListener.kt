/*
 * Pairs the show and close chat-search callbacks; neither has a default body, so implementers must
 * handle both.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

interface ChatSearchAppEventListener : AppEventListener{
    fun onShowChatSearchEvent(event: ChatSearchEvents.ShowChatSearchEvent)
    fun onCloseChatSearchEvent(event: ChatSearchEvents.CloseChatSearchEvent)
}
