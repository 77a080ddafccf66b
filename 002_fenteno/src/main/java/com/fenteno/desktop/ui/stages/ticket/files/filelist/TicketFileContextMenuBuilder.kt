/*
 * Builds one JavaFX context menu for a ticket file and refills it with only the actions that fit
 * the file's current state. The seven menu items are made once in init, and each forwards its
 * click to an optional caller-supplied callback. Each create*Menu method clears the shared menu
 * and re-adds items in a fixed order, asking the check callbacks whether to include the optional
 * ones. Callers fetch the menu with getContextMenu and must call a create method before showing
 * it, because the menu starts empty.
 */
package com.fenteno.desktop.ui.stages.ticket.files.filelist

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView

/**
 * Every parameter may be null. A null action callback turns that item's click into a no-op, and a
 * null check callback is treated as false, so its item is left out.
 */
class TicketFileContextMenuBuilder(
    private var contextMenuCopyEvent: (() -> Unit)? = null,
    private var contextMenuDeleteEvent: (() -> Unit)? = null,
    private var contextMenuDownloadFileEvent: (() -> Unit)? = null,
    private var contextMenuDownloadAllFilesEvent: (() -> Unit)? = null,
    private var contextMenuSaveAsFileEvent: (() -> Unit)? = null,
    private var contextMenuOpenInDirectoryEvent: (() -> Unit)? = null,
    private var contextMenuOpenFileEvent: (() -> Unit)? = null,
    private var checkCanDeleteFile: ((fileId: String) -> Boolean)? = null,
    private var checkCanSaveAsFile: ((fileId: String) -> Boolean)? = null,
    private var checkCanDownloadAllFiles: (() -> Boolean)? = null,
) {
    /**
     * A single ContextMenu is reused and only its items are swapped, so the reference returned by
     * getContextMenu stays valid across state changes.
     */
    private var contextMenu: ContextMenu = ContextMenu()
    private val copyButton: MenuItem
    private val deleteFileButton: MenuItem
    private val downloadFileButton: MenuItem
    private val downloadAllFileButton: MenuItem
    private val saveAsFileButton: MenuItem
    private val openFileButton: MenuItem
    private val openFileInDirectoryButton: MenuItem

    init {
        contextMenu.isAutoHide = true
        contextMenu.isHideOnEscape = true

        // Labels are resolved through tr once, here. onLocaleChange must re-resolve the same keys
        // for the labels to follow a language switch.
        copyButton = MenuItem(tr("tickets.file_context_menu_copy")).apply {
            graphic = ImageView(Icons["ticket-file-copy"]?.activeImage)
            onAction =
                EventHandler {
                    contextMenuCopyEvent?.invoke()
                }
        }

        deleteFileButton = MenuItem(tr("tickets.file_context_menu_delete")).apply {
            graphic = ImageView(Icons["ticket-file-delete"]?.activeImage)
            onAction =
                EventHandler {
                    contextMenuDeleteEvent?.invoke()
                }
        }

        downloadFileButton = MenuItem(tr("tickets.file_context_menu_download")).apply {
            graphic = ImageView(Icons["ticket-file-download"]?.activeImage)
            onAction =
                EventHandler {
                    contextMenuDownloadFileEvent?.invoke()
                }
        }

        downloadAllFileButton = MenuItem(tr("tickets.file_context_menu_download_all")).apply {
            // This item reuses the single-file download icon.
            graphic = ImageView(Icons["ticket-file-download"]?.activeImage)
            onAction =
                EventHandler {
                    contextMenuDownloadAllFilesEvent?.invoke()
                }
        }

        saveAsFileButton = MenuItem(tr("tickets.file_context_menu_save_as")).apply {
            graphic = ImageView(Icons["ticket-file-save-as"]?.activeImage)
            onAction =
                EventHandler {
                    // The menu is hidden before the callback runs, so it is already closed while
                    // the save-as callback executes.
                    contextMenu.hide()
                    contextMenuSaveAsFileEvent?.invoke()
                }
        }

        openFileButton = MenuItem(tr("tickets.file_context_menu_show_file")).apply {
            graphic = ImageView(Icons["ticket-file-open"]?.activeImage)
            onAction =
                EventHandler {
                    contextMenuOpenFileEvent?.invoke()
                }
        }

        openFileInDirectoryButton = MenuItem(tr("tickets.file_context_menu_show_in_folder")).apply {
            graphic = ImageView(Icons["ticket-file-show-in-folder"]?.activeImage)
            onAction =
                EventHandler {
                    contextMenuOpenInDirectoryEvent?.invoke()
                }
        }
    }

    fun getContextMenu(): ContextMenu {
        return this.contextMenu
    }

    fun clearContextMenu() {
        contextMenu.items.clear()
    }

    /**
     * Gives open, show in folder, copy, optional download-all, then delete. Delete is added here
     * without consulting checkCanDeleteFile.
     */
    fun createUploadingMenu() {
        contextMenu.items.clear()
        contextMenu.items.addAll(openFileButton, openFileInDirectoryButton, copyButton)

        checkCanDownloadAllFiles()

        contextMenu.items.add(deleteFileButton)
    }

    /**
     * Only state-checked items appear here. If both checks return false, the menu is left empty.
     */
    fun createDownloadingMenu(fileId: String) {
        contextMenu.items.clear()

        checkCanDownloadAllFiles()

        checkAndAddDeleteButton(fileId)
    }

    /**
     * With every check true, the order is open, show in folder, copy, save as, download all,
     * delete.
     */
    fun createLoadedMenu(fileId: String) {
        contextMenu.items.clear()
        contextMenu.items.addAll(openFileButton, openFileInDirectoryButton, copyButton)

        checkAndAddSaveAsButton(fileId)

        checkCanDownloadAllFiles()

        checkAndAddDeleteButton(fileId)
    }

    /**
     * Download is always first here, followed by the same optional save-as, download-all and
     * delete sequence used for a loaded file.
     */
    fun createReadyMenu(fileId: String) {
        contextMenu.items.clear()

        contextMenu.items.addAll(downloadFileButton)

        checkAndAddSaveAsButton(fileId)

        checkCanDownloadAllFiles()

        checkAndAddDeleteButton(fileId)
    }

    /**
     * Builds the same items as createDownloadingMenu: optional download-all, then optional delete.
     */
    fun createFailedMenu(fileId: String) {
        contextMenu.items.clear()

        checkCanDownloadAllFiles()

        checkAndAddDeleteButton(fileId)
    }

    /**
     * The `== true` comparison folds a null callback and a false result into the same outcome, so
     * the item is skipped in both cases.
     */
    private fun checkCanDownloadAllFiles() {
        if (checkCanDownloadAllFiles?.invoke() == true) {
            contextMenu.items.add(downloadAllFileButton)
        }
    }

    private fun checkAndAddSaveAsButton(fileId: String) {
        if (checkCanSaveAsFile?.invoke(fileId) == true) {
            contextMenu.items.add(saveAsFileButton)
        }
    }

    private fun checkAndAddDeleteButton(fileId: String) {
        if (checkCanDeleteFile?.invoke(fileId) == true) {
            contextMenu.items.add(deleteFileButton)
        }
    }

    /**
     * Only item texts change here. The icons and the current item list stay as they are.
     */
    fun onLocaleChange() {
        copyButton.text = tr("tickets.file_context_menu_copy")
        deleteFileButton.text = tr("tickets.file_context_menu_delete")
        downloadFileButton.text = tr("tickets.file_context_menu_download")
        downloadAllFileButton.text = tr("tickets.file_context_menu_download_all")
        saveAsFileButton.text = tr("tickets.file_context_menu_save_as")
        openFileButton.text = tr("tickets.file_context_menu_show_file")
        openFileInDirectoryButton.text = tr("tickets.file_context_menu_show_in_folder")
    }

    /**
     * The items stay in the menu after this, so later clicks do nothing. Any later create call
     * adds only the items that need no check.
     */
    fun dispose() {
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
