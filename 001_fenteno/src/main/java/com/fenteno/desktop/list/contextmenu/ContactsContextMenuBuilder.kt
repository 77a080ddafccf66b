package com.fenteno.desktop.list.contextmenu

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination

/**
 * Base class for building context menus for contact items.
 *
 * This builder provides reusable MenuItem components and a shared skeleton for building
 * context menu structures, while allowing subclasses to customize menu content and behavior.
 *
 * Common functionality:
 * - Caches MenuItem instances for reuse across menu builds
 * - Sets up localized labels and keyboard accelerators
 * - Provides lifecycle hooks (onBeforeShow, onDestroy)
 * - Holds an event handler for menu events
 *
 * @param TModel Type of data items
 * @param context Application context for platform information
 * @param localeService Localization service
 */
abstract class ContactsContextMenuBuilder<TModel>(
    protected val context: IApplicationContext,
    protected val localeService: ILocale,
    protected val logService: ILogService
) {
    /**
     * Menu event types for menu items.
     * Subclasses can define their own event types by implementing this interface.
     */
    interface BaseContextMenuEvent

    // Basic menu items (cached for reuse)
    protected val callStartMenuItem = MenuItem().apply {
        // The safe call means an unknown icon name does not throw here; a null image is passed on
        // instead.
        graphic = ImageView(Icons.get("context-menu-call-start")?.activeImage)
    }

    protected val callStopMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-call-stop")?.activeImage)
    }

    protected val infoMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-information")?.activeImage)
    }

    protected val sendFileMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-send-file")?.activeImage)
    }

    protected val chatSearchMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-chat-search")?.activeImage)
        // Cmd+F on macOS and Ctrl+F elsewhere. OS is an enum, so the identity check matches
        // equality.
        val combination = if (context.os === IApplicationContext.OS.MAC) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else {
            KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
        setAccelerator(combination)
    }

    protected val pinContactMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-pin-chat")?.activeImage)
        // A placeholder until setupLabels runs. Nothing in this class calls setupLabels, so until
        // then these two items show placeholder text and the others show none.
        text = "pin" // Will be updated in setupLabels()
    }

    protected val unPinContactMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-unpin-chat")?.activeImage)
        text = "unpin" // Will be updated in setupLabels()
    }

    // Event handler for menu events (set by owner)
    var onMenuEvent: ((BaseContextMenuEvent) -> Unit)? = null

    // Context menu for cell
    protected val contextMenuForCell = ContextMenu().apply {
        // A single menu instance is reused for every cell, so isShowing and closeContextMenu refer
        // to whichever cell last opened it.
        id = "contextMenu"
        setOnHiding {
            items.removeAll()
        }
    }

    // Current item ID (used to track which contact the menu is being shown for)
    var currentItemId: String = ""

    /**
     * Sets up localized labels for all menu items.
     */
    protected open fun setupLabels() {
        callStartMenuItem.text = localeService.tr("chat.action_call")
        callStopMenuItem.text = localeService.tr("chat.action_call_active")
        sendFileMenuItem.text = localeService.tr("chat.action_sendfile")
        infoMenuItem.text = localeService.tr("chat.action_info")
        chatSearchMenuItem.text = localeService.tr("chat.action_chat_search")
        pinContactMenuItem.text = localeService.tr("chat.action_chat_pin")
        unPinContactMenuItem.text = localeService.tr("chat.action_chat_unpin")
    }

    /**
     * Creates a context menu for a specific contact.
     * This is the main method that subclasses must implement to define their menu structure.
     *
     * @param item The contact item (type varies by subclass)
     * @param currentChatId ID of the current chat, if any
     * @param isRdaItemDisabled Whether the RDA item is disabled
     * @return ContextMenu ready to be shown
     */
    abstract fun createContextMenu(
        item: TModel,
        currentChatId: String?,
        isRdaItemDisabled: Boolean = false
    ): ContextMenu

    /**
     * Enables or disables the chat search menu item; makes it visible when available.
     *
     * @param available Whether chat search is available
     */
    protected fun showChatSearchAction(available: Boolean) {
        // Visibility is only ever set to true here. When unavailable, a hidden item stays hidden,
        // and an item shown earlier stays visible but disabled.
        chatSearchMenuItem.isDisable = !available
        if (available) {
            chatSearchMenuItem.isVisible = true
        }
    }

    /**
     * Checks if the menu is currently showing.
     *
     * @return true if the menu is visible
     */
    val isShowing: Boolean
        get() = contextMenuForCell.isShowing

    /**
     * Closes the menu if it is showing.
     */
    fun closeContextMenu() {
        contextMenuForCell.hide()
    }

    /**
     * Lifecycle hook called before showing the menu.
     * Subclasses can override to perform initialization logic.
     */
    open fun onBeforeShow() {
        // Default implementation does nothing
    }

    /**
     * Cleanup method called when the builder is no longer needed.
     * Subclasses can override to clear caches or release resources.
     */
    open fun onDestroy() {
        // Default implementation does nothing
    }
}
