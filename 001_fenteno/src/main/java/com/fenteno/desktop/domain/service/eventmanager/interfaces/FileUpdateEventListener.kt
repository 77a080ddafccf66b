/*
 * A single callback that delivers a FileUpdateEvent, typed as an AppEventListener.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent

interface FileUpdateEventListener: AppEventListener {
    fun onFileUpdate(event: FileUpdateEvent)
}
