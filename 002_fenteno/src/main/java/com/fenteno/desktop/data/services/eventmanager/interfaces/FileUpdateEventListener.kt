/*
 * AppEventListener subtype whose single callback receives a FileUpdateEvent object.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.FileUpdateEvent

interface FileUpdateEventListener : AppEventListener {
    fun onFileUpdate(event: FileUpdateEvent)
}
