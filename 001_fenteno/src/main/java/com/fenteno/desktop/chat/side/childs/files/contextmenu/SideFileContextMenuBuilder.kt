/*
 * Owns a single context menu for a file entry and rebuilds its item list for each file state, one
 * create method per state. The six menu items are made once, and each fires the matching optional
 * callback given to the constructor. Their texts are set at construction and again by
 * onLocaleChange. dispose clears every callback, so clicks after it do nothing.
 */
package com.fenteno.desktop.chat.side.childs.files.contextmenu

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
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
    private var contextMenuGoToMessageEvent: (() -> Unit)? = null,
    private val localeService: ILocale
) {

    //region Fields

    internal var contextMenu: ContextMenu

    /**
     * These items are reused by every rebuild; each create method clears the list first, so an
     * item never appears twice.
     */
    private val copyButton: MenuItem
    private val deleteFileButton: MenuItem
    private val downloadFileButton: MenuItem
    private val saveAsFileButton: MenuItem
    private val openFileInDirectoryButton: MenuItem
    private val goToMessageButton: MenuItem

    //endregion


    init {
        contextMenu = ContextMenu()
        contextMenu.isAutoHide = true
        contextMenu.isHideOnEscape = true

        copyButton = MenuItem().apply {
            // If Icons.get finds no icon, the safe call yields null and the item is built without
            // a usable image.
            graphic = ImageView(Icons.get("context-menu-chat-copy")?.activeImage)
            // The safe call makes the click a no-op when no callback was given or after dispose.
            setOnAction { contextMenuCopyEvent?.invoke() }
        }

        deleteFileButton = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-chat-delete")?.activeImage)
            setOnAction { contextMenuDeleteEvent?.invoke() }
        }

        downloadFileButton = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-chat-download")?.activeImage)
            setOnAction { contextMenuDownloadFileEvent?.invoke() }
        }

        saveAsFileButton = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-chat-file-save-as")?.activeImage)
            setOnAction {
                // Only this action hides the menu itself, before the callback runs; the others
                // rely on the menu closing on its own.
                contextMenu.hide()
                contextMenuSaveAsFileEvent?.invoke()
            }
        }

        openFileInDirectoryButton = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-chat-show-folder")?.activeImage)
            setOnAction { contextMenuOpenInDirectoryEvent?.invoke() }
        }

        goToMessageButton = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-go-to-message")?.activeImage)
            setOnAction { contextMenuGoToMessageEvent?.invoke() }
        }

        // Must run after every item is assigned, since it sets the text of each one.
        onLocaleChange()
    }


    //region Public methods

    fun getContextMenu() = contextMenu

    fun clearContextMenu() {
        contextMenu.items.clear()
    }

    /**
     * The menu always has copy, plus optional go-to-message and delete; for example, (true, false)
     * gives copy, separator, delete.
     */
    fun createDownloadingMenu(needAddDeleteButton: Boolean, needAddGoToMessageButton: Boolean) {
        contextMenu.items.clear()
        contextMenu.items.add(copyButton)

        if (needAddGoToMessageButton) {
            contextMenu.items.add(goToMessageButton)
        }

        if (needAddDeleteButton) {
            // A new separator is made on each rebuild because the list was cleared, and it only
            // shows above the delete item.
            contextMenu.items.addAll(SeparatorMenuItem(), deleteFileButton)
        }
    }

    fun createLoadedMenu(needAddSaveAsButton: Boolean, needAddDeleteButton: Boolean, needAddGoToMessageButton: Boolean) {
        contextMenu.items.clear()
        contextMenu.items.add(copyButton)

        if (needAddSaveAsButton) {
            contextMenu.items.add(saveAsFileButton)
        }

        if (needAddGoToMessageButton) {
            contextMenu.items.add(goToMessageButton)
        }

        // Unlike the other states, the loaded state always offers open-in-directory.
        contextMenu.items.add(openFileInDirectoryButton)

        if (needAddDeleteButton) {
            contextMenu.items.addAll(SeparatorMenuItem(), deleteFileButton)
        }
    }

    fun createReadyMenu(needAddSaveAsButton: Boolean, needAddDeleteButton: Boolean, needAddGoToMessageButton: Boolean) {
        contextMenu.items.clear()
        contextMenu.items.add(copyButton)
        // The ready state always adds the download item and never adds open-in-directory.
        contextMenu.items.add(downloadFileButton)

        if (needAddSaveAsButton) {
            contextMenu.items.add(saveAsFileButton)
        }

        if (needAddGoToMessageButton) {
            contextMenu.items.add(goToMessageButton)
        }

        if (needAddDeleteButton) {
            contextMenu.items.addAll(SeparatorMenuItem(), deleteFileButton)
        }
    }

    /**
     * There is no copy item here; with both flags false the menu ends up empty.
     */
    fun createFailedMenu(needAddDeleteButton: Boolean, needAddGoToMessageButton: Boolean) {
        contextMenu.items.clear()

        if (needAddGoToMessageButton) {
            contextMenu.items.add(goToMessageButton)
        }

        if (needAddDeleteButton) {
            contextMenu.items.addAll(SeparatorMenuItem(), deleteFileButton)
        }
    }

    /**
     * This state never offers delete, and open-in-directory comes last, only when its flag is set.
     */
    fun createDeletedExpiredMenu(needAddSaveAsButton: Boolean, needOpenInDirectoryButton: Boolean, needAddGoToMessageButton: Boolean) {
        contextMenu.items.clear()
        contextMenu.items.add(copyButton)

        if (needAddSaveAsButton) {
            contextMenu.items.add(saveAsFileButton)
        }

        if (needAddGoToMessageButton) {
            contextMenu.items.add(goToMessageButton)
        }

        if (needOpenInDirectoryButton) {
            contextMenu.items.add(openFileInDirectoryButton)
        }
    }

    /**
     * Items are reused, so new texts stay in place across later rebuilds without calling a create
     * method again.
     */
    fun onLocaleChange() {
        copyButton.text = localeService.tr("chat.context_menu_copy")
        deleteFileButton.text = localeService.tr("chat.context_menu_delete_file")
        downloadFileButton.text = localeService.tr("chat.context_menu_save")
        saveAsFileButton.text = localeService.tr("chat.context_menu_save_as_file_in_directory")
        openFileInDirectoryButton.text = localeService.tr("chat.context_menu_browse_file_in_directory")
        goToMessageButton.text = localeService.tr("chat.context_menu_go_to_message")
    }

    /**
     * The menu and its items are kept; only the callbacks are dropped.
     */
    fun dispose() {
        contextMenuCopyEvent = null
        contextMenuDeleteEvent = null
        contextMenuDownloadFileEvent = null
        contextMenuSaveAsFileEvent = null
        contextMenuOpenInDirectoryEvent = null
        contextMenuGoToMessageEvent = null
    }

    //endregion
}
