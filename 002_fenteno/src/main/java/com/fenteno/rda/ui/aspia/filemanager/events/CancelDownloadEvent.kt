package com.fenteno.rda.ui.aspia.filemanager.events

import com.fenteno.rda.data.models.aspia.FileTransferModel
import javafx.event.Event
import javafx.event.EventType

/**
 * Событие, генерируемое при нажатии кнопки "Отмена" для загрузки файла.
 */
class CancelDownloadEvent(val fileModel: FileTransferModel) : Event(EMPTY) {
    /**
     * A subtype of Event.ANY, so handlers registered for Event.ANY also receive every
     * cancel-download event.
     */
    companion object {
        /**
         * Тип события, который используется для обработки события нажатия кнопки "Отмена".
         */
        val EMPTY = EventType<CancelDownloadEvent>(Event.ANY, "CANCEL_DOWNLOAD_CLICK")
    }
}
