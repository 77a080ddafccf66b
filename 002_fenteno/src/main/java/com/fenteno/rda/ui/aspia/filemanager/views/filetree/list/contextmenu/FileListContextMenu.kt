/*
 * Context menu for a file list table whose entries depend on the side and on what is currently
 * allowed. The items are built once in init, and the transfer entry is labelled transfer or
 * download according to fileTaskSide. Their actions go to nullable callbacks that the owner sets.
 * prepareShowContext rebuilds the visible entries on every call and fetches the selection through
 * getCurrentSelectedItems. It shows the menu only if at least one entry remains. onLocaleChange
 * re-applies the translated labels.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.contextmenu

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.enums.aspia.filemanager.FileTaskSide
import com.fenteno.rda.data.models.aspia.FileListItemModel
import javafx.collections.ObservableList
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView
import javafx.stage.Window

class FileListContextMenu(val fileTaskSide: FileTaskSide) : ContextMenu() {

    private val transferMenuItem : MenuItem
    private val renameMenuItem : MenuItem
    private val createFolderMenuItem : MenuItem
    private val deleteMenuItem : MenuItem

    var getCurrentSelectedItems: (() -> ObservableList<FileListItemModel>)? = null
    /**
     * This is the selection list obtained when the menu was last prepared. Delete and transfer
     * pass it to their callbacks and do nothing while it is null.
     */
    private var currentSelectedItems:  ObservableList<FileListItemModel>? = null

    var renameItemAction: (() -> Unit)? = null
    var deleteItemsAction: ((ObservableList<FileListItemModel>) -> Unit)? = null
    var createFolderAction: (() -> Unit)? = null
    var transferFileAction: ((ObservableList<FileListItemModel>) -> Unit)? = null

    init{
        transferMenuItem = MenuItem().apply {
            if (fileTaskSide == FileTaskSide.LOCAL) {
                text = tr("rda.file_transfer.table.context_menu.transfer")
                graphic = ImageView( Icons["file-manager-table-context-menu-upload"]?.activeImage)
            } else {
                text = tr("rda.file_transfer.table.context_menu.download")
                graphic = ImageView( Icons["file-manager-table-context-menu-download"]?.activeImage)
            }
        }

        renameMenuItem = MenuItem().apply {
            text = tr("rda.file_transfer.table.context_menu.rename")
            graphic = ImageView( Icons["file-manager-table-context-menu-rename"]?.activeImage)
        }

        createFolderMenuItem = MenuItem().apply {
            text = tr("rda.file_transfer.table.context_menu.create_folder")
            graphic = ImageView( Icons["file-manager-table-context-menu-create-folder"]?.activeImage)
        }

        deleteMenuItem = MenuItem().apply {
            text = tr("rda.file_transfer.table.context_menu.delete")
            graphic = ImageView( Icons["file-manager-table-context-menu-delete"]?.activeImage)
        }

        bindListeners()
    }

    fun bindListeners() {
        renameMenuItem.setOnAction {
            renameItemAction?.invoke()
        }
        deleteMenuItem.setOnAction {
            currentSelectedItems?.let { deleteItemsAction?.invoke(it) }
        }
        createFolderMenuItem.setOnAction {
            createFolderAction?.invoke()
        }
        transferMenuItem.setOnAction {
            currentSelectedItems?.let { transferFileAction?.invoke(it) }
        }

    }

    fun prepareShowContext(
        controlEnabled: Boolean,
        controlFolderEnabled: Boolean,
        owner: Window,
        anchorX: Double,
        anchorY: Double
    ) {
        // The entries are cleared first because they vary between openings. The adds below fix the
        // order as transfer, rename, create folder, delete.
        items.clear()
        currentSelectedItems = getCurrentSelectedItems?.invoke()
        if (controlEnabled) {
            items.add(transferMenuItem)
            if (currentSelectedItems?.size == 1) {
                // Index 1 puts rename directly after transfer, which is always at index 0 here
                // because the list was just cleared.
                items.add(1, renameMenuItem)
            }
        }
        // Create folder has its own flag, so it can appear even when controlEnabled is false, and
        // then it is the only entry.
        if (controlFolderEnabled) {
            items.add(createFolderMenuItem)
        }
        if (controlEnabled) {
            items.add(deleteMenuItem)
        }
        // With both flags false nothing was added, so the menu is not shown.
        if (items.size == 0) return
        super.show(owner, anchorX, anchorY)
    }

    /**
     * Only the labels are reset from tr; the icons are left unchanged.
     */
    fun onLocaleChange(){
        transferMenuItem.text = if (fileTaskSide == FileTaskSide.LOCAL) tr("rda.file_transfer.table.context_menu.transfer")
        else tr("rda.file_transfer.table.context_menu.download")
        renameMenuItem.text = tr("rda.file_transfer.table.context_menu.rename")
        deleteMenuItem.text = tr("rda.file_transfer.table.context_menu.delete")
        createFolderMenuItem.text = tr("rda.file_transfer.table.context_menu.create_folder")
    }

}
