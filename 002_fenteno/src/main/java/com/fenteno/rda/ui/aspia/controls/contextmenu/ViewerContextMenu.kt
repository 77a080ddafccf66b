/*
 * Builds and shows a viewer context menu for picking a screen or a scale mode, reporting each
 * choice through the constructor callbacks. Each showContextMenu call clears the items, adds new
 * per-screen entries and re-adds the fixed scale entries, then marks the current screen and scale
 * through getIconSubMenu. Pointer entry, pointer exit and hiding update isHoverContextMenu and the
 * optional hooks. onDestroy detaches those handlers.
 */
package com.fenteno.rda.ui.aspia.controls.contextmenu

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.enums.aspia.viewer.ScaleType
import com.fenteno.rda.data.models.aspia.ScreenList

import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView

class ViewerContextMenu(
    private val onChooseScreen: (screen: Int) -> Unit,
    private val onSetScaleType: (scaleType: ScaleType) -> Unit,
    private val hideAction: () -> Unit
) : ContextMenu() {
    /**
     * Sends -1 to onChooseScreen, the value compared with currentScreen to mark this item
     * selected.
     */
    private val allScreensItem = MenuItem().apply {
        id = "all-screens-submenu"
        onAction = EventHandler {
            onChooseScreen(-1)
        }
    }
    /**
     * The scale items are fields reused on every show, so their style classes persist and
     * getIconSubMenu must reset them.
     */
    private val autoScaleSize = ScaleMenuItem(ScaleType.AUTOCOMPRESSED).apply {
        id = "autoscale-submenu"
        onAction = EventHandler {
            onSetScaleType(ScaleType.AUTOCOMPRESSED)
        }
    }
    private val originalSize = ScaleMenuItem(ScaleType.ORIGINAL).apply {
        id = "original-size-submenu"
        onAction = EventHandler {
            onSetScaleType(ScaleType.ORIGINAL)
        }
    }
    private val scaleSize = ScaleMenuItem(ScaleType.COMPRESSED).apply {
        id = "scale-submenu"
        onAction = EventHandler {
            onSetScaleType(ScaleType.COMPRESSED)
        }
    }
    private val itemSeparator = SeparatorMenuItem()
    var setOnMouseEntered: (() -> Unit)? = null
    var setOnMouseExited: (() -> Unit)? = null
    /**
     * True only while the pointer is over the popup root; exit and hide both reset it.
     */
    var isHoverContextMenu = false

    init {
        activeHideMenuByScroll()
        // Fixed items get their text here; call onLocaleChange again to retranslate them.
        onLocaleChange()
        scene.root.onMouseExited = EventHandler {
            isHoverContextMenu = false
            setOnMouseExited?.invoke()
        }
        scene.root.onMouseEntered = EventHandler {
            isHoverContextMenu = true
            setOnMouseEntered?.invoke()
        }
        // Treats hiding as a pointer exit, so listeners see hover end even if the menu closed
        // under the pointer.
        setOnHidden {
            isHoverContextMenu = false
            setOnMouseExited?.invoke()
        }
    }

    fun onLocaleChange() {
        allScreensItem.text = tr("rda.viewer.menu.all_screens")
        autoScaleSize.text = tr("rda.viewer.menu.scale.autoscaling")
        originalSize.text = tr("rda.viewer.menu.scale.original")
        scaleSize.text = tr("rda.viewer.menu.scale.scaling")
    }

    fun showContextMenu(
        screensList: ScreenList?,
        currentScaleType: ScaleType?,
        anchor: Node,
        screenX: Double,
        screenY: Double
    ) {
        // With a null list the menu is left empty and not shown.
        items.clear()
        if (screensList == null) return
        // One monitor gives only "screen 1" plus the scale items.
        if (screensList.screens.size > 1) {
            getIconSubMenu(allScreensItem, screensList.currentScreen == -1)
            items.add(allScreensItem)
        }
        screensList.screens.forEachIndexed { index, screen ->
            val item = MenuItem(
                tr("rda.viewer.menu.screen", index + 1)
            ).apply {
                id = "screen-submenu"
                // The callback gets the list index, while the selected mark compares currentScreen
                // with the screen's id as Int.
                getIconSubMenu(this, screensList.currentScreen == screen.id.toInt())
                onAction = EventHandler {
                    onChooseScreen(index)
                }
            }
            items.add(item)
        }
        // A null currentScaleType leaves all three scale items in normal style.
        getIconSubMenu(autoScaleSize, autoScaleSize.scaleType == currentScaleType)
        getIconSubMenu(originalSize, originalSize.scaleType == currentScaleType)
        getIconSubMenu(scaleSize, scaleSize.scaleType == currentScaleType)
        items.addAll(itemSeparator, autoScaleSize, originalSize, scaleSize)
        super.show(anchor, screenX, screenY)
    }

    override fun hide() {
        super.hide()
        hideAction()
    }

    // Switches the item between selected/normal style and picks the matching icon by its id
    private fun getIconSubMenu(menuItem: MenuItem, isActive: Boolean) {
        // The icon key is the id plus a suffix, e.g. active "scale-submenu" looks up
        // "scale-submenu-on"; a missing icon gives an empty ImageView.
        menuItem.graphic = if (isActive) {
            // Removing the opposite class and adding only when absent leaves exactly one of the
            // two classes after repeated shows.
            if (menuItem.styleClass.contains("normal-item")) {
                menuItem.styleClass.remove("normal-item")
            }
            if (!menuItem.styleClass.contains("selected-item")) {
                menuItem.styleClass.add("selected-item")
            }
            ImageView(
                Icons[menuItem.id + "-on"]?.activeImage
            )
        } else {
            if (menuItem.styleClass.contains("selected-item")) {
                menuItem.styleClass.remove("selected-item")
            }
            if (!menuItem.styleClass.contains("normal-item")) {
                menuItem.styleClass.add("normal-item")
            }
            ImageView(
                Icons[menuItem.id + "-off"]?.activeImage
            )
        }
    }

    /**
     * Clears the handlers set in init so they stop running after the menu is discarded.
     */
    fun onDestroy() {
        scene.root.onMouseExited = null
        scene.root.onMouseEntered = null
        onHidden = null
    }
}
