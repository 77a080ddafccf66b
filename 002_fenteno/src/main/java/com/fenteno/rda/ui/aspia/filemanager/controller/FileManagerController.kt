/*
 * Builds a two-pane file manager screen, with local files on the left, the remote host's files on
 * the right and a fixed-width transfer log beside them. Each file pane's user actions (delete,
 * create folder, rename, transfer, open, home) go to the fragment along with that pane's side and
 * current path, and the fragment supplies the item lists both panes show. The panes are nested as
 * container, then an HBox, then a split pane of two VBoxes plus the log. Kotlin runs the
 * initializers in declaration order, so the panes exist before the second init block lays them out
 * and installs the Tab key filter.
 */
package com.fenteno.rda.ui.aspia.filemanager.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.aspia.filemanager.FileTaskSide
import com.fenteno.rda.data.models.aspia.FileListItemModel
import com.fenteno.rda.data.models.aspia.FileTransferModel
import com.fenteno.rda.ui.aspia.filemanager.fragment.FileManagerFragment
import com.fenteno.rda.ui.aspia.filemanager.views.TitlePane
import com.fenteno.rda.ui.aspia.filemanager.views.filelog.FileTransferLog
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.FileTreePane
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Orientation
import javafx.scene.control.SplitPane
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/**
 * The user info and osContext are plain constructor parameters, used only while the fields below
 * are being initialized.
 */
class FileManagerController(
    fragment: FileManagerFragment,
    infoAboutClient: InfoAboutUser,
    infoAboutHost: InfoAboutUser,
    osContext: OSContext
) : BaseController<FileManagerFragment>(fragment) {

    private val container = StackPane().apply {
        padding = Insets(0.0)
    }

    private val parentPane = HBox().apply {
        styleClass.addAll("background-white-light")
        padding = Insets(14.0)
    }

    /**
     * The divider at 0.5 splits the two sides equally. Hgrow ALWAYS lets the split pane take all
     * the width the 248-wide log leaves.
     */
    private val mainPain = SplitPane().apply {
        styleClass.addAll("background-white-light")
        orientation = Orientation.HORIZONTAL
        setDividerPositions(0.5)
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val clientPane = VBox().apply {
        styleClass.addAll("background-white-light")
        spacing = 15.0
    }
    private val hostPane = VBox().apply {
        styleClass.addAll("background-white-light")
        spacing = 15.0
    }

    /**
     * Equal min and max widths pin the log at 248, and the 14 left margin matches the parent
     * padding.
     */
    private val fileLog = FileTransferLog(
        osContext
    ).apply {
        styleClass.addAll("background-white", "border")
        minWidth = 248.0
        maxWidth = 248.0
        HBox.setMargin(this, Insets(1.0, 1.0, 1.0, 14.0))
        // Cancelling a transfer from the log is handled by the fragment, not here.
        removeFileFromTransferList = { item ->
            fragment.cancelTransferFile(item)
        }
    }

    private val clientTitlePane = TitlePane(infoAboutClient, FileTaskSide.LOCAL)

    private val hostTitlePane = TitlePane(infoAboutHost, FileTaskSide.REMOTE)

    /**
     * These are assigned in init, not inline, because each pane's callbacks refer to the other
     * pane. The callbacks read the other field only when invoked, so none may fire during
     * construction.
     */
    private val localFileTreePane: FileTreePane
    private val remoteFileTreePane: FileTreePane

    init {
        localFileTreePane = FileTreePane(FileTaskSide.LOCAL, osContext).apply {
            VBox.setVgrow(this, Priority.ALWAYS)
            minWidth = 280.0
            deleteItems = { items ->
                fragment.deleteItems(this.fileTaskSide, this.path, items)
            }
            createFolder = { createItem ->
                fragment.createFolder(this.fileTaskSide, this.path, createItem)
            }
            rename = { file, newName ->
                if (file.nameFile != "..") {
                    fragment.rename(this.fileTaskSide, this.path, file, newName)
                }
            }
            // A null path is replaced by the remote pane's current path. This applies to both the
            // source and the target, so a missing endpoint means the opposite side's folder.
            transferFile = { pathFrom, pathTo, side, items ->
                fragment.transferFile(
                    pathFrom ?: remoteFileTreePane.path,
                    pathTo ?: remoteFileTreePane.path,
                    side,
                    items
                )
            }
            // Double-click navigation requests a new listing for the clicked path on this pane's
            // side.
            onDoubleMouseClicked = { path ->
                fragment.getList(fileTaskSide, path)
            }
            homeDir = {
                fragment.getList(this.fileTaskSide, "")
            }
            updateLists = {
                this@FileManagerController.updateLists()
            }

            // This clears the opposite pane's selection, not this one's.
            clearSelection = {
                remoteFileTreePane.clearSelections()
            }

            bindListenersContextMenu()
        }
        remoteFileTreePane = FileTreePane(FileTaskSide.REMOTE, osContext).apply {
            VBox.setVgrow(this, Priority.ALWAYS)
            minWidth = 280.0
            deleteItems = { items ->
                fragment.deleteItems(this.fileTaskSide, this.path, items)
            }
            createFolder = { createItem ->
                fragment.createFolder(this.fileTaskSide, this.path, createItem)
            }
            rename = { file, newName ->
                if (file.nameFile != "..") {
                    fragment.rename(this.fileTaskSide, this.path, file, newName)
                }
            }
            // This mirrors the local pane: null endpoints fall back to the local pane's current
            // path.
            transferFile = { pathFrom, pathTo, side, items ->
                fragment.transferFile(
                    pathFrom ?: localFileTreePane.path,
                    pathTo ?: localFileTreePane.path,
                    side,
                    items
                )
            }
            onDoubleMouseClicked = { path ->
                fragment.getList(fileTaskSide, path)
            }
            homeDir = {
                fragment.getList(this.fileTaskSide, "")
            }
            updateLists = {
                this@FileManagerController.updateLists()
            }

            clearSelection = {
                localFileTreePane.clearSelections()
            }

            bindListenersContextMenu()
        }
    }

    // Tab moves the focus between the local and the remote file panes
    private val tabEventHandler = EventHandler<KeyEvent> { event ->
        if (event.code == KeyCode.TAB) {
            // If the local table has focus, focus moves to the remote pane. In any other case,
            // including when neither table has focus, it goes to the local pane.
            if (localFileTreePane.isTableFocus) {
                remoteFileTreePane.changeFocus()
            } else {
                localFileTreePane.changeFocus()
            }
            // Consuming the event stops JavaFX's default Tab traversal from moving focus a second
            // time. As a filter on the container, it runs before the child controls see the key.
            event.consume()
        }
    }

    init {
        clientPane.children.addAll(clientTitlePane, localFileTreePane)
        hostPane.children.addAll(hostTitlePane, remoteFileTreePane)

        mainPain.items.addAll(clientPane, hostPane)

        parentPane.children.addAll(mainPain, fileLog)

        container.children.addAll(parentPane)

        root = container

        // The panes display the fragment's lists directly, so updates the fragment makes to them
        // show in the panes.
        localFileTreePane.items = fragment.getListItems(FileTaskSide.LOCAL)
        remoteFileTreePane.items = fragment.getListItems(FileTaskSide.REMOTE)

        container.addEventFilter(KeyEvent.KEY_PRESSED, tabEventHandler)
    }

    fun changeHostTitlePane(infoAboutHost: InfoAboutUser) {
        hostTitlePane.changeHostUserInfo(infoAboutHost)
    }

    fun setTransferItems(items: ObservableList<FileTransferModel>) {
        fileLog.setItems(items)
    }

    /**
     * This reopens each pane's current path, so a refresh requested by either pane reloads both
     * sides.
     */
    private fun updateLists() {
        localFileTreePane.openPath()
        remoteFileTreePane.openPath()
    }

    override fun bindListeners() {

    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        clientTitlePane.onLocaleChange()
        hostTitlePane.onLocaleChange()
        localFileTreePane.onLocaleChange()
        remoteFileTreePane.onLocaleChange()
        fileLog.onLocaleChange()
    }

    /**
     * Any side other than LOCAL is routed to the remote pane.
     */
    fun onCreateDirectoryFinish(side: FileTaskSide, model: FileListItemModel) {
        if (side == FileTaskSide.LOCAL) {
            localFileTreePane.onCreateDirectoryFinish(model)
        } else {
            remoteFileTreePane.onCreateDirectoryFinish(model)
        }
    }

    fun updateSort(side: FileTaskSide, isDrive: Boolean) {
        if (side == FileTaskSide.LOCAL) {
            localFileTreePane.updateSort(isDrive)
        } else {
            remoteFileTreePane.updateSort(isDrive)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same handler instance must be passed to remove the filter, which is why it is kept
        // in a field.
        container.removeEventFilter(KeyEvent.KEY_PRESSED, tabEventHandler)
        localFileTreePane.onDestroy()
        remoteFileTreePane.onDestroy()
        fileLog.onDestroy()
    }
}
