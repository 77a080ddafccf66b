/*
 * Builds a right-click menu for a session cell whose item list is rebuilt on every call to
 * callContextMenu, with the connect entry only for online sessions. Labels come from the locale
 * service each time the menu opens and again through onLocaleChange. bindListeners must run once
 * before clicks do anything; it routes each item to a nullable callback property, which the owner
 * can set or replace at any time.
 */
package com.fenteno.desktop.remotebycode.cell

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView

class SessionContextMenu(
    private val localeService: ILocale
) : ContextMenu() {
    private val contextMenuConnectMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-remote-request")?.activeImage)
    }
    private val contextMenuCopyCodeMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("copy-code-20")?.activeImage)
    }
    private val contextMenuRenameMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-edit")?.activeImage)
    }
    private val contextMenuDeleteMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-chat-delete")?.activeImage)
    }
    private val contextMenuAboutMenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-information")?.activeImage)
    }

    /**
     * Read only when an item is clicked, so a callback assigned after bindListeners still takes
     * effect; a null callback makes that click do nothing.
     */
    var connectItemAction: (() -> Unit)? = null
    var copyItemAction: (() -> Unit)? = null
    var renameItemAction: (() -> Unit)? = null
    var deleteItemAction: (() -> Unit)? = null
    var aboutItemAction: (() -> Unit)? = null

    /**
     * Действия при показе меню контекста.
     */
    fun callContextMenu(online: Boolean, owner: SessionViewHolder, anchorX: Double, anchorY: Double) {
        // Clearing first keeps repeated opens from stacking duplicate items.
        items.clear()
        // An offline session gets four items; an online one gets five, with connect first.
        if (online) items.addAll(contextMenuConnectMenuItem)
        items.addAll(
            contextMenuCopyCodeMenuItem,
            contextMenuRenameMenuItem,
            contextMenuDeleteMenuItem,
            contextMenuAboutMenuItem
        )
        // Labels are set on every open, so the text follows the current language even if
        // onLocaleChange was missed.
        setupLabels()
        // The with block computes 10 - 10 / 2 = 5, so the menu opens 5 px right of and 5 px below
        // the anchor.
        super.show(owner, anchorX + with(10.0) { this - this / 2 }, anchorY + 5.0)
    }

    /**
     * Биндинг событий.
     */
    fun bindListeners() {
        // setOnAction replaces any earlier handler, so calling bindListeners again does not fire
        // callbacks twice.
        contextMenuConnectMenuItem.setOnAction { connectItemAction?.let { it() } }
        contextMenuCopyCodeMenuItem.setOnAction { copyItemAction?.let { it() } }
        contextMenuRenameMenuItem.setOnAction { renameItemAction?.let { it() } }
        contextMenuDeleteMenuItem.setOnAction { deleteItemAction?.let { it() } }
        contextMenuAboutMenuItem.setOnAction { aboutItemAction?.let { it() } }
    }

    /**
     * Обновление подписей при смене языка.
     */
    fun onLocaleChange() = setupLabels()

    /**
     * Подписи.
     */
    fun setupLabels() {
        contextMenuConnectMenuItem.text = localeService.tr("rda.code.context.connect")
        contextMenuAboutMenuItem.text = localeService.tr("rda.code.context.about")
        contextMenuDeleteMenuItem.text = localeService.tr("rda.code.context.delete")
        contextMenuRenameMenuItem.text = localeService.tr("rda.code.context.rename")
        contextMenuCopyCodeMenuItem.text = localeService.tr("rda.code.context.copy_code")
    }
}
