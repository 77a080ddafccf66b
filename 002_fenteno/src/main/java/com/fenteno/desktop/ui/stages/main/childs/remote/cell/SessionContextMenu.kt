/*
 * Builds a right-click menu for a session cell whose contents depend on whether the session is
 * online. The online set includes a connect entry and the offline set does not. On each call the
 * item list is rebuilt and relabelled before the menu is shown. Items start with no-op handlers,
 * and clicks reach the callback properties only after bindListeners has run.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.cell

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView

class SessionContextMenu : ContextMenu() {

    /**
     * Each handler reads its callback when clicked, so a callback set or changed after
     * bindListeners still takes effect; if it is null, the click does nothing.
     */
    var connectItemAction: (() -> Unit)? = null
    var copyItemAction: (() -> Unit)? = null
    var renameItemAction: (() -> Unit)? = null
    var deleteItemAction: (() -> Unit)? = null
    var aboutItemAction: (() -> Unit)? = null

    /**
     * This and the next four items form the online set; the icon lookup is null-safe, so a missing
     * icon key leaves the ImageView without an image.
     */
    private val moreConnectMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-remote-request"]?.activeImage)
        // This no-op is replaced by bindListeners; until then, clicking this item does nothing.
        onAction = EventHandler { }
    }
    private val moreCopyAccessCodeMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["copy"]?.activeImage)
        onAction = EventHandler { }
    }
    private val moreRenameMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-edit"]?.activeImage)
        onAction = EventHandler { }
    }
    private val moreDeleteMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-chat-delete"]?.activeImage)
        onAction = EventHandler { }
    }
    private val moreAboutMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-information"]?.activeImage)
        onAction = EventHandler { }
    }
    /**
     * These four items form the offline set; they reuse the same icons as their online
     * counterparts.
     */
    private val contextMenuCopyCodeMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["copy"]?.activeImage)
        onAction = EventHandler { }
    }
    private val contextMenuRenameMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-edit"]?.activeImage)
        onAction = EventHandler { }
    }
    private val contextMenuDeleteMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-chat-delete"]?.activeImage)
        onAction = EventHandler { }
    }
    private val contextMenuAboutMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-information"]?.activeImage)
        onAction = EventHandler { }
    }

    fun callContextMenu(online: Boolean, owner: SessionViewHolder, anchorX: Double, anchorY: Double) {
        // The menu instance is reused, so clearing is required; otherwise each call would add more
        // items.
        items.clear()
        when (online) {
            true -> {
                items.addAll(
                    moreConnectMenuItem,
                    moreCopyAccessCodeMenuItem,
                    moreRenameMenuItem,
                    moreDeleteMenuItem,
                    moreAboutMenuItem,
                )
            }
            false -> {
                items.addAll(
                    contextMenuCopyCodeMenuItem,
                    contextMenuRenameMenuItem,
                    contextMenuDeleteMenuItem,
                    contextMenuAboutMenuItem,
                )
            }
        }
        // Labels are set on every show, so the text matches the current locale even if
        // onLocaleChange was never called.
        setupLabels()
        // Shifts the menu 5 pixels from the anchor; for example, an anchor of (100, 40) opens it
        // at (105, 45).
        super.show(owner, anchorX + 5.0, anchorY + 5.0)
    }

    /**
     * Copy, rename, delete and about share one callback across both sets, so each action behaves
     * the same online or offline.
     */
    fun bindListeners() {
        moreConnectMenuItem.onAction = EventHandler { connectItemAction?.invoke() }
        moreCopyAccessCodeMenuItem.onAction = EventHandler { copyItemAction?.invoke() }
        moreRenameMenuItem.onAction = EventHandler { renameItemAction?.invoke() }
        moreDeleteMenuItem.onAction = EventHandler { deleteItemAction?.invoke() }
        moreAboutMenuItem.onAction = EventHandler { aboutItemAction?.invoke() }

        contextMenuCopyCodeMenuItem.onAction = EventHandler { copyItemAction?.invoke() }
        contextMenuRenameMenuItem.onAction = EventHandler { renameItemAction?.invoke() }
        contextMenuDeleteMenuItem.onAction = EventHandler { deleteItemAction?.invoke() }
        contextMenuAboutMenuItem.onAction = EventHandler { aboutItemAction?.invoke() }
    }

    fun onLocaleChange() {
        setupLabels()
    }

    /**
     * Paired items in the two sets use the same translation keys, so both show identical text.
     */
    fun setupLabels() {
        moreConnectMenuItem.text = tr("rda.code.context.connect")
        moreRenameMenuItem.text = tr("rda.code.context.rename")
        moreCopyAccessCodeMenuItem.text = tr("rda.code.context.copy_code")
        moreAboutMenuItem.text = tr("rda.code.context.about")
        moreDeleteMenuItem.text = tr("rda.code.context.delete")

        contextMenuAboutMenuItem.text = tr("rda.code.context.about")
        contextMenuDeleteMenuItem.text = tr("rda.code.context.delete")
        contextMenuRenameMenuItem.text = tr("rda.code.context.rename")
        contextMenuCopyCodeMenuItem.text = tr("rda.code.context.copy_code")
    }

}
