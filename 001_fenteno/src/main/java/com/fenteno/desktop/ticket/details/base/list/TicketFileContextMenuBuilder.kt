/*
 * Builds the right-click menu for one file in a ticket's file list, with the actions offered
 * depending on the file's state. Seven JavaFX menu items are created once, each with an icon and
 * an action handler that calls an optional callback given to the constructor. Each create*Menu
 * call clears the shared ContextMenu and adds a subset of those items in a fixed order, asking the
 * check callbacks whether save-as, delete and download-all are allowed. The items have no text
 * until onLocaleChange sets it, and dispose clears every callback.
 */
package com.fenteno.desktop.ticket.details.base.list

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView

class TicketFileContextMenuBuilder(
    private var contextMenuCopyEvent: (() -> Unit)? = null,
    private var contextMenuDeleteEvent: (() -> Unit)? = null,
    private var contextMenuDownloadFileEvent: (() -> Unit)? = null,
    private var contextMenuDownloadAllFilesEvent: (() -> Unit)? = null,
    private var contextMenuSaveAsFileEvent: (() -> Unit)? = null,
    private var contextMenuOpenInDirectoryEvent: (() -> Unit)? = null,
    private var contextMenuOpenFileEvent: (() -> Unit)? = null,
    private var checkCanDeleteFile: ((String) -> Boolean)? = null,
    private var checkCanSaveAsFile: ((String) -> Boolean)? = null,
    private var checkCanDownloadAllFiles: (() -> Boolean)? = null,
    private val localeService: ILocale,
) {
    /**
     * The single menu that all create*Menu methods refill, and that getContextMenu hands out; it
     * closes on Escape and when focus leaves it.
     */
    internal var contextMenu = ContextMenu().apply {
        isAutoHide = true
        isHideOnEscape = true
    }

    private val copyButton = MenuItem().apply {
        graphic = ImageView(Icons["ticket-file-copy"]?.activeImage)
        // The safe call makes the item do nothing when no callback was given or after dispose.
        setOnAction { contextMenuCopyEvent?.invoke() }
    }

    private val deleteFileButton = MenuItem().apply {
        graphic = ImageView(Icons["ticket-file-delete"]?.activeImage)
        setOnAction { contextMenuDeleteEvent?.invoke() }
    }

    private val downloadFileButton = MenuItem().apply {
        graphic = ImageView(Icons["ticket-file-download"]?.activeImage)
        setOnAction { contextMenuDownloadFileEvent?.invoke() }
    }

    private val downloadAllFileButton = MenuItem().apply {
        graphic = ImageView(Icons["ticket-file-download"]?.activeImage)
        setOnAction { contextMenuDownloadAllFilesEvent?.invoke() }
    }

    private val saveAsFileButton = MenuItem().apply {
        graphic = ImageView(Icons["ticket-file-save-as"]?.activeImage)
        setOnAction {
            // Closes the menu itself before running the save-as callback; no other item does this.
            contextMenu.hide()
            contextMenuSaveAsFileEvent?.invoke()
        }
    }

    private val openFileButton = MenuItem().apply {
        graphic = ImageView(Icons["ticket-file-open"]?.activeImage)
        setOnAction { contextMenuOpenFileEvent?.invoke() }
    }

    private val openFileInDirectoryButton = MenuItem().apply {
        graphic = ImageView(Icons["ticket-file-show-in-folder"]?.activeImage)
        setOnAction { contextMenuOpenInDirectoryEvent?.invoke() }
    }

    fun getContextMenu(): ContextMenu {
        return contextMenu
    }

    fun clearContextMenu() {
        contextMenu.items.clear()
    }

    fun createUploadingMenu() {
        // Every builder clears first, so the items from the file's previous state never carry
        // over.
        contextMenu.items.clear()
        contextMenu.items.addAll(openFileButton, openFileInDirectoryButton, copyButton)
        // In this state Delete is added without consulting checkCanDeleteFile, unlike the other
        // states.
        checkCanDownloadAllFiles()
        contextMenu.items.add(deleteFileButton)
    }

    fun createDownloadingMenu(fileId: String) {
        contextMenu.items.clear()
        // The downloading and failed states build the same menu: only Download all and Delete,
        // each subject to its check.
        checkCanDownloadAllFiles()
        checkAndAddDeleteButton(fileId)
    }

    fun createLoadedMenu(fileId: String) {
        contextMenu.items.clear()
        contextMenu.items.addAll(openFileButton, openFileInDirectoryButton, copyButton)
        checkAndAddSaveAsButton(fileId)
        checkCanDownloadAllFiles()
        checkAndAddDeleteButton(fileId)
    }

    fun createReadyMenu(fileId: String) {
        contextMenu.items.clear()
        // For a ready file whose save-as and delete checks pass but download-all fails, the menu
        // reads Download, Save as, Delete.
        contextMenu.items.addAll(downloadFileButton)
        checkAndAddSaveAsButton(fileId)
        checkCanDownloadAllFiles()
        checkAndAddDeleteButton(fileId)
    }

    fun createFailedMenu(fileId: String) {
        contextMenu.items.clear()
        checkCanDownloadAllFiles()
        checkAndAddDeleteButton(fileId)
    }

    private fun checkCanDownloadAllFiles() {
        // Comparing with true makes a missing or disposed check count as a refusal, so the item is
        // left out.
        if (checkCanDownloadAllFiles?.invoke() == true)
            contextMenu.items.add(downloadAllFileButton)
    }

    // TODO: Remove duplicates
    private fun checkAndAddSaveAsButton(fileId: String) {
        // The file id is passed through so the check can decide for this particular file.
        if (checkCanSaveAsFile?.invoke(fileId) == true)
            contextMenu.items.add(saveAsFileButton)
    }

    private fun checkAndAddDeleteButton(fileId: String) {
        if (checkCanDeleteFile?.invoke(fileId) == true)
            contextMenu.items.add(deleteFileButton)
    }

    /**
     * Sets every item's text from the locale service; call it once before the first show and again
     * on each language change.
     */
    fun onLocaleChange() {
        copyButton.text = localeService.tr("tickets.file_context_menu_copy")
        deleteFileButton.text = localeService.tr("tickets.file_context_menu_delete")
        downloadFileButton.text = localeService.tr("tickets.file_context_menu_download")
        downloadAllFileButton.text = localeService.tr("tickets.file_context_menu_download_all")
        saveAsFileButton.text = localeService.tr("tickets.file_context_menu_save_as")
        openFileButton.text = localeService.tr("tickets.file_context_menu_show_file")
        openFileInDirectoryButton.text = localeService.tr("tickets.file_context_menu_show_in_folder")
    }

    fun dispose(){
        // After this no handler fires a callback and no checked item is added again, but the menu
        // and its current items stay in place.
        contextMenuCopyEvent = null
        contextMenuDeleteEvent = null
        contextMenuDownloadFileEvent = null
        contextMenuDownloadAllFilesEvent = null
        contextMenuOpenInDirectoryEvent = null
        contextMenuSaveAsFileEvent = null
        contextMenuOpenFileEvent = null
        checkCanDeleteFile = null
        checkCanSaveAsFile = null
        checkCanDownloadAllFiles = null
    }
}
