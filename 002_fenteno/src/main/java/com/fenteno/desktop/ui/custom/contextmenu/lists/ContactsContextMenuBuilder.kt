/*
 * Builds right-click menus for contact list cells, generic over the cell's model type. Subclasses
 * share a fixed set of icon menu items and one ContextMenu instance. They fill that menu in
 * createContextMenu and report clicks through the onMenuEvent callback, using their own
 * BaseContextMenuEvent types. setupLabels sets captions from translation keys, and isShowing and
 * closeContextMenu act on the same menu.
 */
package com.fenteno.desktop.ui.custom.contextmenu.lists

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.sun.jna.Platform
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination

abstract class ContactsContextMenuBuilder<TModel> {
    /**
     * A missing icon key leaves the ImageView with no image instead of failing, because of the
     * safe call on the lookup.
     */
    protected val callStartMenuItem: MenuItem = MenuItem().apply { graphic = ImageView(Icons["context-menu-call-start"]?.activeImage) }
    protected val callStopMenuItem: MenuItem = MenuItem().apply { graphic = ImageView(Icons["context-menu-call-stop"]?.activeImage) }
    protected val infoMenuItem: MenuItem = MenuItem().apply { graphic = ImageView(Icons["context-menu-information"]?.activeImage) }
    protected val sendFileMenuItem: MenuItem = MenuItem().apply { graphic = ImageView(Icons["context-menu-send-file"]?.activeImage) }
    protected val chatSearchMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-chat-search"]?.activeImage)
        // Mac uses Command+F; every other platform uses Ctrl+F.
        accelerator = if (Platform.isMac()) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else {
            KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
    }
    protected val pinContactMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-pin-chat"]?.activeImage)
        // Placeholder caption until setupLabels replaces it with the translated text.
        text = "pin"
    }
    protected val unPinContactMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-unpin-chat"]?.activeImage)
        text = "unpin"
    }

    protected val contextMenuForCell: ContextMenu = ContextMenu().apply {
        id = "contextMenu"
        onHiding = EventHandler {
            items.removeAll(*arrayOf<MenuItem>())
        }
    }

    /**
     * Open so subclasses can label their own items; an override that skips super leaves these
     * captions unset, and pin and unpin keep their placeholders.
     */
    protected open fun setupLabels() {
        callStartMenuItem.text = tr("chat.action_call")
        callStopMenuItem.text = tr("chat.action_call_active")
        sendFileMenuItem.text = tr("chat.action_sendfile")
        infoMenuItem.text = tr("chat.action_info")
        chatSearchMenuItem.text = tr("chat.action_chat_search")
        pinContactMenuItem.text = tr("chat.action_chat_pin")
        unPinContactMenuItem.text = tr("chat.action_chat_unpin")
    }

    abstract fun createContextMenu(item: TModel, isRdaItemDisabled: Boolean = false): ContextMenu

    var onMenuEvent: ((BaseContextMenuEvent) -> Unit)? = null
    interface BaseContextMenuEvent

    /**
     * Unavailable search is disabled but its visibility is left as it was; available search is
     * enabled and forced visible.
     */
    protected fun showChatSearchAction(available: Boolean) {
        chatSearchMenuItem.isDisable = !available
        if (available) chatSearchMenuItem.isVisible = true
    }

    open fun onBeforeShow() {}

    var currentItemId: String = ""

    open fun onDestroy() {}

    fun isShowing(): Boolean = contextMenuForCell.isShowing

    fun closeContextMenu() = contextMenuForCell.hide()
}
