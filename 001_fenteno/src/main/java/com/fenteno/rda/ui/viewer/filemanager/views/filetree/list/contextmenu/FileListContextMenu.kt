/*
 * Right-click menu for a local or remote file list whose items are rebuilt before every show. The
 * owner supplies getCurrentSelectedItems and the action callbacks; prepareShowContext snapshots
 * the selection, and the delete and transfer items pass that snapshot to their callbacks. Labels
 * come from the locale service and are refreshed by onLocaleChange.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.contextmenu

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import com.fenteno.rda.core.data.models.FileListItemModel
import javafx.collections.ObservableList
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView
import javafx.stage.Window

class FileListContextMenu(
    private val localeService: ILocale,
    val fileTaskSide: FileTaskSide
) : ContextMenu() {

    /**
     * Queried on each prepareShowContext; if it is null the snapshot is null and delete and
     * transfer do nothing.
     */
    var getCurrentSelectedItems: (() -> ObservableList<FileListItemModel>)? = null

    /**
     * A LOCAL side gets the upload label and icon, any other side the download ones.
     */
    private val transferMenuItem = MenuItem().apply {
        if (fileTaskSide == FileTaskSide.LOCAL) {
            text = localeService.tr("rda.file_transfer.table.context_menu.transfer")
            graphic = ImageView(Icons["file-manager-table-context-menu-upload"]?.activeImage)
        } else {
            text = localeService.tr("rda.file_transfer.table.context_menu.download")
            graphic = ImageView(Icons["file-manager-table-context-menu-download"]?.activeImage)
        }
    }

    private val renameMenuItem = MenuItem().apply {
        text = localeService.tr("rda.file_transfer.table.context_menu.rename")
        graphic = ImageView(Icons["file-manager-table-context-menu-rename"]?.activeImage)
    }

    private val createFolderMenuItem = MenuItem().apply {
        text = localeService.tr("rda.file_transfer.table.context_menu.create_folder")
        graphic = ImageView(Icons["file-manager-table-context-menu-create-folder"]?.activeImage)
    }

    private val deleteMenuItem = MenuItem().apply {
        text = localeService.tr("rda.file_transfer.table.context_menu.delete")
        graphic = ImageView(Icons["file-manager-table-context-menu-delete"]?.activeImage)
    }

    /**
     * Selection captured when the menu was prepared, not when an item is clicked.
     */
    private var currentSelectedItems: ObservableList<FileListItemModel>? = null

    var renameItemAction: (() -> Unit)? = null

    var deleteItemsAction: ((ObservableList<FileListItemModel>) -> Unit)? = null

    var createFolderAction: (() -> Unit)? = null

    var transferFileAction: ((ObservableList<FileListItemModel>) -> Unit)? = null

    init {
        bindListeners()
    }

    fun bindListeners() {
        renameMenuItem.setOnAction {
            renameItemAction?.invoke()
        }
        // Does nothing until prepareShowContext has captured a non-null selection.
        deleteMenuItem.setOnAction {
            currentSelectedItems?.apply {
                deleteItemsAction?.invoke(this)
            }
        }
        createFolderMenuItem.setOnAction {
            createFolderAction?.invoke()
        }
        transferMenuItem.setOnAction {
            currentSelectedItems?.apply {
                transferFileAction?.invoke(this)
            }
        }
    }

    fun prepareShowContext(
        controlEnabled: Boolean,
        controlFolderEnabled: Boolean,
        owner: Window, anchorX: Double, anchorY: Double
    ) {
        // Cleared each call so the visible items always follow the current flags and selection.
        items.clear()
        currentSelectedItems = getCurrentSelectedItems?.invoke()
        if (controlEnabled) {
            items.add(transferMenuItem)
            // Rename appears only for exactly one selected item and goes at index 1, right after
            // transfer; e.g. with both flags on and one item the order is transfer, rename, create
            // folder, delete.
            if (currentSelectedItems?.size == 1) {
                items.add(1, renameMenuItem)
            }
        }
        if (controlFolderEnabled) {
            items.add(createFolderMenuItem)
        }
        if (controlEnabled) {
            items.add(deleteMenuItem)
        }
        // With both flags off nothing is added and the menu is not shown.
        if (items.size == 0) return
        super.show(owner, anchorX, anchorY)
    }

    fun onLocaleChange() {
        // Repeats the construction-time side choice so the transfer label keeps its meaning after
        // a language change.
        transferMenuItem.text = if (fileTaskSide == FileTaskSide.LOCAL) {
            localeService.tr("rda.file_transfer.table.context_menu.transfer")
        } else {
            localeService.tr("rda.file_transfer.table.context_menu.download")
        }
        renameMenuItem.text = localeService.tr("rda.file_transfer.table.context_menu.rename")
        deleteMenuItem.text = localeService.tr("rda.file_transfer.table.context_menu.delete")
        createFolderMenuItem.text = localeService.tr("rda.file_transfer.table.context_menu.create_folder")
    }

}
