/*
 * A JavaFX event that carries the file transfer whose download should be cancelled, tagged with
 * its own event type.
 */
package com.fenteno.rda.ui.viewer.filemanager.events

import com.fenteno.rda.core.data.models.FileTransferModel
import javafx.event.Event
import javafx.event.EventType

class CancelDownloadEvent(val fileModel: FileTransferModel) : Event(EMPTY) {
    companion object {
        /**
         * Being a subtype of Event.ANY, handlers registered for Event.ANY also receive this event.
         */
        val EMPTY: EventType<CancelDownloadEvent> = EventType(Event.ANY, "CANCEL_DOWNLOAD_CLICK")
    }
}
