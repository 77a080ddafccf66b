/*
 * Builds one JavaFX context menu for a file entry and refills it with a different subset of the
 * same six menu items depending on the file's state. Each item forwards its click to an optional
 * callback passed to the constructor. Callers pick a create...Menu method before showing
 * contextMenu; each one clears the items first, so these methods can be called again as the state
 * changes. onLocaleChange re-reads the item labels, and dispose() drops the callbacks.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.contextmenu

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr

import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView

class SideFileContextMenuBuilder(
    private var contextMenuCopyEvent: (() -> Unit)? = null,
    private var contextMenuDeleteEvent: (() -> Unit)? = null,
    private var contextMenuDownloadFileEvent: (() -> Unit)? = null,
    private var contextMenuSaveAsFileEvent: (() -> Unit)? = null,
    private var contextMenuOpenInDirectoryEvent: (() -> Unit)? = null,
    private var contextMenuGoToMessageEvent: (() -> Unit)? = null
) {

    /**
     * Only this builder replaces the menu; callers show the returned menu and change its contents
     * through the create methods.
     */
    var contextMenu: ContextMenu
        private set

    private val copyButton: MenuItem
    private val deleteFileButton: MenuItem
    private val downloadFileButton: MenuItem
    private val saveAsFileButton: MenuItem
    private val openFileInDirectoryButton: MenuItem
    private val goToMessageButton: MenuItem

    init {
        contextMenu = ContextMenu()
        contextMenu.isAutoHide = true
        contextMenu.isHideOnEscape = true
        // The items are built once and reused by every create method. Their callbacks are read at
        // click time, so a null or disposed callback makes the click do nothing.
        copyButton = MenuItem(tr("chat.context_menu_copy")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-copy")?.activeImage)
            setOnAction {
                this@SideFileContextMenuBuilder.contextMenuCopyEvent?.invoke()
            }
        }
        deleteFileButton = MenuItem(tr("chat.context_menu_delete_file")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-delete")?.activeImage)
            setOnAction {
                this@SideFileContextMenuBuilder.contextMenuDeleteEvent?.invoke()
            }
        }
        downloadFileButton = MenuItem(tr("chat.context_menu_save")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-download")?.activeImage)
            setOnAction {
                this@SideFileContextMenuBuilder.contextMenuDownloadFileEvent?.invoke()
            }
        }
        saveAsFileButton = MenuItem(tr("chat.context_menu_save_as_file_in_directory")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-file-save-as")?.activeImage)
            setOnAction {
                // Only this item hides the menu before its callback runs.
                contextMenu.hide()
                this@SideFileContextMenuBuilder.contextMenuSaveAsFileEvent?.invoke()
            }
        }
        openFileInDirectoryButton = MenuItem(tr("chat.context_menu_browse_file_in_directory")).apply {
            graphic = ImageView(Icons.get("context-menu-chat-show-folder")?.activeImage)
            setOnAction {
                this@SideFileContextMenuBuilder.contextMenuOpenInDirectoryEvent?.invoke()
            }
        }
        goToMessageButton = MenuItem(tr("chat.context_menu_go_to_message")).apply {
            graphic = ImageView(Icons.get("context-menu-go-to-message")?.activeImage)
            setOnAction {
                this@SideFileContextMenuBuilder.contextMenuGoToMessageEvent?.invoke()
            }
        }
    }

    /**
     * Leaves the menu with no items until a create method is called again.
     */
    fun clearContextMenu() {
        contextMenu.items.clear()
    }

    /**
     * Example: with both flags true this gives Copy, Go to message, separator, Delete; with both
     * false, only Copy.
     */
    fun createDownloadingMenu(needAddDeleteButton: Boolean, needAddGoToMessageButton: Boolean) {
        contextMenu.items.clear()
        contextMenu.items.add(copyButton)
        if (needAddGoToMessageButton) contextMenu.items.addAll(goToMessageButton)
        // A fresh separator is made on each call; the previous one is removed by the clear above.
        if (needAddDeleteButton) contextMenu.items.addAll(SeparatorMenuItem(), deleteFileButton)
    }

    /**
     * Open in directory is always present here. With all flags true the order is Copy, Save as, Go
     * to message, Open in directory, separator, Delete.
     */
    fun createLoadedMenu(needAddSaveAsButton: Boolean, needAddDeleteButton: Boolean, needAddGoToMessageButton: Boolean) {
        contextMenu.items.clear()
        contextMenu.items.addAll(copyButton)
        if (needAddSaveAsButton) contextMenu.items.add(saveAsFileButton)
        if (needAddGoToMessageButton) contextMenu.items.addAll(goToMessageButton)
        contextMenu.items.addAll(openFileInDirectoryButton)
        if (needAddDeleteButton) contextMenu.items.addAll(SeparatorMenuItem(), deleteFileButton)
    }

    /**
     * Download is always present here, after Copy, and there is no Open in directory item.
     */
    fun createReadyMenu(needAddSaveAsButton: Boolean, needAddDeleteButton: Boolean, needAddGoToMessageButton: Boolean) {
        contextMenu.items.clear()
        contextMenu.items.addAll(copyButton)
        contextMenu.items.addAll(downloadFileButton)
        if (needAddSaveAsButton) contextMenu.items.add(saveAsFileButton)
        if (needAddGoToMessageButton) contextMenu.items.addAll(goToMessageButton)
        if (needAddDeleteButton) contextMenu.items.addAll(SeparatorMenuItem(), deleteFileButton)
    }

    /**
     * There is no Copy item here, so with both flags false the menu has no items.
     */
    fun createFailedMenu(needAddDeleteButton: Boolean, needAddGoToMessageButton: Boolean) {
        contextMenu.items.clear()
        if (needAddGoToMessageButton) contextMenu.items.addAll(goToMessageButton)
        if (needAddDeleteButton) contextMenu.items.addAll(SeparatorMenuItem(), deleteFileButton)
    }

    /**
     * This state never offers Delete. Open in directory is optional here, while the loaded menu
     * always includes it.
     */
    fun createDeletedExpiredMenu(needAddSaveAsButton: Boolean, needOpenInDirectoryButton: Boolean, needAddGoToMessageButton: Boolean) {
        contextMenu.items.clear()
        contextMenu.items.addAll(copyButton)
        if (needAddSaveAsButton) contextMenu.items.add(saveAsFileButton)
        if (needAddGoToMessageButton) contextMenu.items.addAll(goToMessageButton)
        if (needOpenInDirectoryButton) contextMenu.items.addAll(openFileInDirectoryButton)
    }


    /**
     * Uses the same keys as init, so labels follow the current language without rebuilding the
     * items.
     */
    fun onLocaleChange() {
        copyButton.text = tr("chat.context_menu_copy")
        deleteFileButton.text = tr("chat.context_menu_delete_file")
        downloadFileButton.text = tr("chat.context_menu_save")
        saveAsFileButton.text = tr("chat.context_menu_save_as_file_in_directory")
        openFileInDirectoryButton.text = tr("chat.context_menu_browse_file_in_directory")
        goToMessageButton.text = tr("chat.context_menu_go_to_message")
    }

    /**
     * The items and the menu stay in place; after this, clicking any item does nothing.
     */
    fun dispose() {
        contextMenuCopyEvent = null
        contextMenuDeleteEvent = null
        contextMenuDownloadFileEvent = null
        contextMenuSaveAsFileEvent = null
        contextMenuOpenInDirectoryEvent = null
        contextMenuGoToMessageEvent = null
    }


}
