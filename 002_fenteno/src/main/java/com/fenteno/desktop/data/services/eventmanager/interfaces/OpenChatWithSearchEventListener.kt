/*
 * AppEventListener subtype with one callback for the OpenChatWithSearchEvent type nested in
 * ChatSearchEvents.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents

interface OpenChatWithSearchEventListener: AppEventListener {
    fun onOpenChatWithSearch(event: ChatSearchEvents.OpenChatWithSearchEvent)
}
