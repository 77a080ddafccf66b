/*
 * Builds a fixed-size transfer dialog: a header row with an icon, a centred title and a close
 * button, above a list of FileTransferModel items. Each list row is a FileTransferCell that
 * receives an OS-dependent flag and the locale service. Cancel events coming from the list go to
 * the fragment's removal callback, and the close button goes to the fragment's closeDialog(). The
 * caller supplies items through setItems, and onLocaleChange fills the texts and redraws the rows.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.dialogs.controller

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.views.notificationlistview.NotificationListView
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.rda.core.data.models.FileTransferModel
import com.fenteno.rda.ui.viewer.filemanager.events.CancelDownloadEvent
import com.fenteno.rda.ui.viewer.filemanager.views.dialogs.fragment.FileTransferFragment
import com.fenteno.rda.ui.viewer.filemanager.views.filelog.cell.FileTransferCell

import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class FileTransferController(
    fragment: FileTransferFragment,
    context: IApplicationContext,
    private val localeService: ILocale,
) : BaseController<FileTransferFragment>(fragment) {
    /**
     * True on every OS except Windows, and passed unchanged to each cell the factory creates.
     */
    private val shouldUseFileProtocol: Boolean = context.os != IApplicationContext.OS.WINDOWS
    private val mainPane: VBox
    private val headerPane: StackPane
    private val iconHeader: IconButton
    private val titleHeader: Label
    private val headerCloseIcon: IconButton
    private val placeholderLabel: Label
    private var listView: NotificationListView<FileTransferModel>

    init {
        // Setting min, pref and max to the same values pins the dialog at 400x513 whatever its
        // parent offers.
        mainPane = VBox()
        mainPane.prefWidth = 400.0
        mainPane.prefHeight = 513.0
        mainPane.minWidth = 400.0
        mainPane.minHeight = 513.0
        mainPane.maxWidth = 400.0
        mainPane.maxHeight = 513.0

        headerPane = StackPane()
        headerPane.padding = Insets(0.0, 16.0, 0.0, 16.0)
        headerPane.prefHeight = 64.0
        headerPane.styleClass.addAll("background-color-white-light", "container-rounded-4")

        iconHeader = IconButton()
        iconHeader.prefWidth = 24.0
        iconHeader.prefHeight = 24.0
        iconHeader.icon = Icons["file-manager-dialog-header-ico-transfer-file"]
        // All three header children share one StackPane layer, so these alignments place them
        // left, centre and right on a single 64px row.
        StackPane.setAlignment(iconHeader, Pos.CENTER_LEFT)

        titleHeader = Label()
        titleHeader.styleClass.addAll("medium", "size-14", "color-grey-90")
        StackPane.setAlignment(titleHeader, Pos.CENTER)

        headerCloseIcon = IconButton()
        headerCloseIcon.prefHeight = 24.0
        headerCloseIcon.prefWidth = 24.0
        headerCloseIcon.icon = Icons["close-setting"]
        StackPane.setAlignment(headerCloseIcon, Pos.CENTER_RIGHT)

        placeholderLabel = Label()
        placeholderLabel.styleClass.addAll("placeholder-label")

        listView = NotificationListView()
        listView.styleClass.addAll("corner-radius-8")
        listView.isFocusTraversable = false
        // With a fixed row height the list does not measure rows, so each cell's content must fit
        // in 97px.
        listView.fixedCellSize = 97.0
        listView.setCellFactory { FileTransferCell(shouldUseFileProtocol, localeService) }
        // If the fragment has not set removeFileFromTransferList, the call is skipped and a cancel
        // here changes nothing.
        listView.addEventHandler(CancelDownloadEvent.EMPTY,
            object : EventHandler<CancelDownloadEvent> {
                override fun handle(event: CancelDownloadEvent) {
                    fragment.removeFileFromTransferList?.invoke(event.fileModel)
                }
            }
        )

        // The placeholder label is shown only while the list has no items.
        listView.placeholder = placeholderLabel
        // The list takes all height below the header, so 513 - 64 = 449px.
        VBox.setVgrow(listView, Priority.ALWAYS)

        headerPane.children.addAll(iconHeader, titleHeader, headerCloseIcon)
        mainPane.children.addAll(headerPane, listView)


        // Runs once at construction so the title and placeholder have text before the first locale
        // change.
        onLocaleChange()
        bindListeners()

        root = mainPane
    }

    override fun bindListeners() {
        headerCloseIcon.setOnMouseLeftClicked {
            // This calls the fragment's closeDialog() function, which also destroys the fragment.
            fragment.closeDialog()
        }
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        titleHeader.text = localeService.tr("rda.file_transfer.dialog.title")
        placeholderLabel.text = localeService.tr("rda.file_transfer.file_log.placeholder")
        // Cells are reused, so refresh() makes them re-render their text in the new locale.
        listView.refresh()
    }

    /**
     * ListView keeps this same list, so later adds and removes on it show in the dialog.
     */
    fun setItems(list: ObservableList<FileTransferModel>) {
        listView.setItems(list)
    }
}
