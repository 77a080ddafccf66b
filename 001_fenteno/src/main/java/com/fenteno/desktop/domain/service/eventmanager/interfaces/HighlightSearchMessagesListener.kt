/*
 * Receives the HighlightSearchMessages variant of ChatSearchEvents; unlike the other chat-search
 * listeners here, it is not an AppEventListener.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

interface HighlightSearchMessagesListener {
    fun onHighlightSearchMessages(event: ChatSearchEvents.HighlightSearchMessages)
}
