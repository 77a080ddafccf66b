/*
 * A single callback that hands the InsertFromBufferAppEvent object to implementers, typed as an
 * AppEventListener.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.InsertFromBufferAppEvent

interface InsertFromBufferAppEventListener : AppEventListener {

    fun onInsertFromBufferAppEvent(event: InsertFromBufferAppEvent)

}
