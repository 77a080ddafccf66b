/*
 * Shows the list of file transfers as fixed-height cells, each one a FileTransferCell. A
 * placeholder label appears when the list is empty. A cancel event raised inside a cell is handed
 * to the removeFileFromTransferList callback, so the owner decides how to drop that entry.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filelog

import com.fenteno.desktop.base.ui.custom.views.NotificationListView
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.models.aspia.FileTransferModel
import com.fenteno.rda.ui.aspia.filemanager.events.CancelDownloadEvent
import com.fenteno.rda.ui.aspia.filemanager.views.filelog.cell.FileTransferCell
import javafx.collections.ObservableList
import javafx.scene.control.Label
import javafx.scene.layout.BorderPane
import javafx.util.Callback

class FileTransferLog(osContext: OSContext) : BorderPane() {

    private val listView: NotificationListView<FileTransferModel>
    private val placeholderLabel: Label = Label().apply {
        styleClass.addAll("placeholder-label")
    }

    /**
     * This is true on every OS except Windows, and each cell gets the same value.
     */
    private val shouldUseFileProtocol = osContext.os != OSContext.OS.WINDOWS

    var removeFileFromTransferList: ((FileTransferModel) -> Unit)? = null

    init {
        listView = NotificationListView<FileTransferModel>().apply {
            styleClass.addAll("corner-radius-8")
            isFocusTraversable = false
            fixedCellSize = 97.0
            cellFactory = Callback {
                FileTransferCell(shouldUseFileProtocol)
            }
            // The handler is registered on this pane rather than on the list, so it catches
            // CancelDownloadEvent as it bubbles up from cells. Nothing happens if no callback is
            // set.
            this@FileTransferLog.setEventHandler(CancelDownloadEvent.EMPTY) { event ->
                removeFileFromTransferList?.invoke(event.fileModel)
            }
            placeholder = placeholderLabel
        }

        center = listView
        onLocaleChange()
    }

    fun setItems(list: ObservableList<FileTransferModel>){
        // The list view keeps the caller's ObservableList itself, so later changes to that list
        // show up directly.
        listView.items = list
    }

    fun onLocaleChange(){
        placeholderLabel.text = tr("rda.file_transfer.file_log.placeholder")
        // Cells are rebuilt so that any translated text they show is redrawn.
        listView.refresh()
    }

    fun onDestroy(){
        // This empties the very list last passed to setItems, so the caller's copy is cleared too.
        listView.items.clear()
    }
}
