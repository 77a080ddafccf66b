/*
 * Standalone listener, not an AppEventListener, for the HighlightSearchMessages type nested in
 * ChatSearchEvents.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents

interface HighlightSearchMessagesListener {
    fun onHighlightSearchMessages(event: ChatSearchEvents.HighlightSearchMessages)
}
