/*
 * Shows ticket file models in a JavaFX list whose cells come from the injected cell factory, each
 * wired with the four callbacks passed through the assisted factory. Mouse presses are caught by a
 * filter before the cells see them. A press is forwarded to the TicketFileCellViewHolder under the
 * pointer, or the shared context menu is hidden or cleared. Key presses other than list navigation
 * are swallowed. The skin is built eagerly so that stopAllAnimationTimeline reaches the same skin
 * that createDefaultSkin installs.
 */
package com.fenteno.desktop.ticket.details.base.list

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.collections.ObservableList
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.Skin
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class TicketFileListView @AssistedInject constructor(
    @Assisted val onIconClick: (path: String, duration: String) -> Unit,
    @Assisted val contextMenuBuilder: TicketFileContextMenuBuilder,
    @Assisted val checkAvailableFile: (String) -> Unit,
    @Assisted val checkAndCreateContextMenu: (String, Double, Double) -> Unit,
    @Assisted val getStatusFileById: (String) -> FileProcessStatus,
    private val localeService: ILocale,
    screenDpiChangeListener: IScreenDpiChangeListener,
    ticketFileCellFactory: TicketFileCell.Factory
) : ListView<TicketFileModel>() {
    /**
     * Created during construction, so it already exists when JavaFX asks createDefaultSkin for a
     * skin.
     */
    private val skin = TicketFileListViewSkin(this, screenDpiChangeListener)
    private val newTicketEmptyListPlaceholder = Label().apply {
        styleClass.addAll("size-14", "color-grey-80", "new-ticket-empty-list-placeholder")
    }
    private val emptyListPlaceholder = EmptyTicketFileListPlaceholder(localeService)

    init {
        newTicketEmptyListPlaceholder.text =
            localeService.tr("tickets.new_ticket_empty_file_list_placeholder_text")
        // The new-ticket label is the placeholder until changeEmptyFilesListPlaceholder picks
        // otherwise.
        placeholder = newTicketEmptyListPlaceholder
        // Every cell receives the same callback instances given to this list.
        setCellFactory {
            ticketFileCellFactory.create(
                onIconClick,
                checkAndCreateContextMenu,
                checkAvailableFile,
                getStatusFileById
            )
        }
        styleClass.add("ticket-file-list-view")
        // The cast succeeds only when the deepest picked node is itself a
        // TicketFileCellViewHolder; a press on any other node is not forwarded to a cell.
        addEventFilter(MouseEvent.MOUSE_PRESSED) {
            when (it.button) {
                MouseButton.PRIMARY -> {
                    // Any open context menu is hidden before the primary click is handled, so a
                    // left press anywhere in the list closes it.
                    contextMenuBuilder.contextMenu.hide()
                    (it.pickResult.intersectedNode as? TicketFileCellViewHolder)
                        ?.click(it.screenX, it.screenY)
                }

                MouseButton.SECONDARY -> {
                    val viewHolder = (it.pickResult.intersectedNode as? TicketFileCellViewHolder)
                    if (viewHolder != null) {
                        // On a right press over a holder the cell handles the menu itself; a right
                        // press on empty space clears the menu instead.
                        viewHolder.click(it.screenX, it.screenY, isSecondaryClick = true)
                    } else contextMenuBuilder.clearContextMenu()
                }

                else -> {}
            }
        }
        // Only navigation keys are passed on to the list
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code != KeyCode.UP && it.code != KeyCode.DOWN && it.code != KeyCode.PAGE_DOWN
                && it.code != KeyCode.PAGE_UP && it.code != KeyCode.HOME && it.code != KeyCode.END
            ) {
                // Consuming here stops the event before ListView's own key handling, so letters,
                // Space or Enter do nothing in this list.
                it.consume()
            }
        }
    }

    fun getTicketFiles(): ObservableList<TicketFileModel> = items
    fun setTicketFiles(tickets: ObservableList<TicketFileModel>) {
        items = tickets
    }

    fun changeEmptyFilesListPlaceholder(isNewTicket: Boolean) {
        // The chosen node is shown only while items is empty.
        placeholder = if (isNewTicket) newTicketEmptyListPlaceholder else emptyListPlaceholder
    }

    fun onLocaleChange() {
        newTicketEmptyListPlaceholder.text = localeService
            .tr("tickets.new_ticket_empty_file_list_placeholder_text")
        // The other placeholder refreshes its own text.
        emptyListPlaceholder.onLocaleChange()
    }

    fun stopAllAnimationTimeline() {
        skin.stopAllAnimationTimeline()
    }

    override fun createDefaultSkin(): Skin<*> = skin

    @AssistedFactory
    interface Factory {
        fun create(
            onIconClick: (path: String, duration: String) -> Unit,
            contextMenuBuilder: TicketFileContextMenuBuilder,
            checkAvailableFile: (String) -> Unit,
            checkAndCreateContextMenu: (String, Double, Double) -> Unit,
            getStatusFileById: (String) -> FileProcessStatus
        ): TicketFileListView
    }

    companion object {
        private const val TAG = "TicketFileListView"
    }
}
