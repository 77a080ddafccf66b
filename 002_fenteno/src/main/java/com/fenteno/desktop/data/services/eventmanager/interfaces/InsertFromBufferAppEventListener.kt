/*
 * AppEventListener subtype whose single callback is given the InsertFromBufferAppEvent object
 * itself.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.InsertFromBufferAppEvent

interface InsertFromBufferAppEventListener : AppEventListener {
    fun onInsertFromBufferAppEvent(event: InsertFromBufferAppEvent)
}
