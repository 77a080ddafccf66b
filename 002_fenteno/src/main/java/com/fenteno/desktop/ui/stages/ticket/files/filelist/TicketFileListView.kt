/*
 * A JavaFX list of ticket file models. Its cells are TicketFileCell instances built from the
 * injected callbacks, and one skin, created up front, lets animation timers be stopped through it.
 * Mouse presses are caught by a filter before the list handles them: a press whose picked node is
 * a TicketFileCellViewHolder is passed to that holder, with the secondary button flagged for the
 * context menu. Key presses other than navigation keys are consumed. The placeholder switches
 * between a new-ticket label and an empty-list view, and onLocaleChange reloads the text of both.
 */
package com.fenteno.desktop.ui.stages.ticket.files.filelist

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import javafx.collections.ObservableList
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.Skin
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class TicketFileListView(
    val onIconClick: (fileId: String, contextId: String) -> Unit,
    val contextMenuBuilder: TicketFileContextMenuBuilder,
    val checkAvailableFile: (fileId: String) -> Unit,
    val checkAndCreateContextMenu: (fileId: String, x: Double, y: Double) -> Unit,
    val getStatusFileById: (fileId: String) -> FileProcessStatus
): ListView<TicketFileModel>() {

    companion object {
        private const val TAG = "TicketFileListView"
    }

    /**
     * Created once and returned by createDefaultSkin, so stopAllAnimationTimeline reaches the same
     * skin the control displays.
     */
    private val skin = TicketFileListViewSkin(this)

    private val newTicketEmptyListPlaceholder = Label(tr("tickets.new_ticket_empty_file_list_placeholder_text")).apply {
        styleClass.addAll("size-14", "color-grey-80", "new-ticket-empty-list-placeholder")
    }

    private val emptyListPlaceholder = EmptyTicketFileListPlaceholder()

    var ticketFiles: ObservableList<TicketFileModel>
        get() = items
        set(value) {
            items = value
        }

    fun changeEmptyFilesListPlaceholder(isNewTicket: Boolean) {
        placeholder = if (isNewTicket) {
            newTicketEmptyListPlaceholder
        } else {
            emptyListPlaceholder
        }
    }

    init {
        // Starts with the new-ticket text until changeEmptyFilesListPlaceholder(false) replaces
        // it.
        placeholder = newTicketEmptyListPlaceholder

        setCellFactory {
            TicketFileCell(onIconClick, checkAndCreateContextMenu, checkAvailableFile, getStatusFileById)
        }

        styleClass.add("ticket-file-list-view")

        addEventFilter(MouseEvent.MOUSE_PRESSED) {
            when (it.button) {
                MouseButton.PRIMARY -> {
                    // A primary press closes any open context menu before the press reaches a
                    // cell.
                    contextMenuBuilder.contextMenu.hide()
                    (it.pickResult.intersectedNode as? TicketFileCellViewHolder)?.click(it.screenX, it.screenY)
                }
                MouseButton.SECONDARY -> {
                    (it.pickResult.intersectedNode as? TicketFileCellViewHolder)?.click(it.screenX, it.screenY, true)
                        ?: contextMenuBuilder.clearContextMenu()
                }
                else -> {}
            }
        }

        // пропускаю только клавиши навигации, все остальные поглощаю
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code != KeyCode.UP && it.code != KeyCode.DOWN &&
                it.code != KeyCode.PAGE_DOWN && it.code != KeyCode.PAGE_UP &&
                it.code != KeyCode.HOME &&  it.code != KeyCode.END)  {
                // Consuming the key in the filter stops it from reaching the ListView's own key
                // handling.
                it.consume()
            }
        }
    }

    fun onLocaleChange() {
        newTicketEmptyListPlaceholder.text = tr("tickets.new_ticket_empty_file_list_placeholder_text")
        emptyListPlaceholder.onLocaleChange()
    }

    fun stopAllAnimationTimeline() {
        skin.stopAllAnimationTimeline()
    }

    override fun createDefaultSkin(): Skin<*> {
        return skin
    }
}
