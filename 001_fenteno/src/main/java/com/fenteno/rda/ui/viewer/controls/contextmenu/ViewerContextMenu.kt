/*
 * Builds the viewer's right-click menu of screen choices and scale modes, rebuilding its items on
 * every showContextMenu call. Choices go out through nullable callbacks set by the owner: screen
 * items send an index, or -1 for all screens, to onChooseScreen, and scale items send their
 * ScaleType to onSetScaleType. Pointer entry and exit on the popup's scene root, together with
 * hiding, keep isHoverContextMenu current and are passed on to the owner. onDestroy drops all
 * these references.
 */
package com.fenteno.rda.ui.viewer.controls.contextmenu

import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.viewer.ScaleType
import com.fenteno.rda.core.data.models.ScreenList
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView

class ViewerContextMenu(
    private val localeService: ILocale
) : ContextMenu() {
    var onChooseScreen: ((Int) -> Unit)? = null
    var onSetScaleType: ((ScaleType) -> Unit)? = null
    var hideAction: (() -> Unit)? = null

    /**
     * Sends -1 for all screens; a currentScreen of -1 marks this item active.
     */
    private val allScreensItem = MenuItem().apply {
        id = "all-screens-submenu"
        setOnAction {
            onChooseScreen?.invoke(-1)
        }
    }

    private val autoScaleSize = ScaleMenuItem(ScaleType.AUTOCOMPRESSED).apply {
        id = "autoscale-submenu"
        setOnAction {
            onSetScaleType?.invoke(ScaleType.AUTOCOMPRESSED)
        }
    }

    private val originalSize = ScaleMenuItem(ScaleType.ORIGINAL).apply {
        id = "original-size-submenu"
        setOnAction {
            onSetScaleType?.invoke(ScaleType.ORIGINAL)
        }
    }

    private val scaleSize = ScaleMenuItem(ScaleType.COMPRESSED).apply {
        id = "scale-submenu"
        setOnAction {
            onSetScaleType?.invoke(ScaleType.COMPRESSED)
        }
    }

    private val itemSeparator = SeparatorMenuItem()

    var setOnMouseEntered: (() -> Unit)? = null
    var setOnMouseExited: (() -> Unit)? = null
    var isHoverContextMenu: Boolean = false

    init {
        activeHideMenuByScroll()
        onLocaleChange()
        // Hover is tracked on the popup's scene root, which receives pointer events over the menu
        // content.
        scene.root.setOnMouseExited {
            isHoverContextMenu = false
            setOnMouseExited?.invoke()
        }

        scene.root.setOnMouseEntered {
            isHoverContextMenu = true
            setOnMouseEntered?.invoke()
        }

        // Hiding counts as leaving, so the owner gets an exit call even when the pointer was still
        // over the menu as it closed.
        setOnHidden {
            isHoverContextMenu = false
            setOnMouseExited?.invoke()
        }
    }

    /**
     * Runs once from init and again whenever the owner calls it; per-screen labels are translated
     * fresh in showContextMenu instead.
     */
    fun onLocaleChange() {
        allScreensItem.text = localeService.tr("rda.viewer.menu.all_screens")
        autoScaleSize.text = localeService.tr("rda.viewer.menu.scale.autoscaling")
        originalSize.text = localeService.tr("rda.viewer.menu.scale.original")
        scaleSize.text = localeService.tr("rda.viewer.menu.scale.scaling")
    }

    fun showContextMenu(screensList: ScreenList?, currentScaleType: ScaleType?, anchor: Node, screenX: Double, screenY: Double) {
        // Items are rebuilt from scratch each time so screens and active markers match the latest
        // state.
        items.clear()
        screensList?.let {
            // The all-screens choice appears only with two or more screens.
            if(screensList.screens.size > 1) {
                getIconSubMenu(allScreensItem, screensList.currentScreen == -1)
                items.add(allScreensItem)
            }
            screensList.screens.forEachIndexed {index, screen ->
                val menu = MenuItem(localeService.tr("rda.viewer.menu.screen", index + 1)).apply {
                    id = "screen-submenu"
                    // The active check compares currentScreen with the screen's id, while the
                    // click reports the list index.
                    getIconSubMenu(this, screensList.currentScreen == screen.id.toInt())
                    setOnAction {
                        onChooseScreen?.invoke(index)
                    }
                }
                items.add(menu)
            }
        } ?: return

        getIconSubMenu(autoScaleSize, autoScaleSize.scaleType == currentScaleType)
        getIconSubMenu(originalSize, originalSize.scaleType == currentScaleType)
        getIconSubMenu(scaleSize, scaleSize.scaleType == currentScaleType)
        // The separator sits between the screen entries and the three scale entries.
        items.addAll(itemSeparator, autoScaleSize, originalSize, scaleSize)
        super.show(anchor, screenX, screenY)
    }

    override fun hide() {
        super.hide()
        // Runs after the popup closes through hide, so the owner can react to the close.
        hideAction?.invoke()
    }

    /**
     * Keeps exactly one of the normal-item and selected-item style classes on the item and sets
     * its graphic from the icon named by the item's id plus -on or -off. Every screen item shares
     * the id screen-submenu, so they all use the same pair of icons.
     */
    private fun getIconSubMenu(menuItem: MenuItem, isActive: Boolean) {
        val graphics = if(isActive) {
            if(menuItem.styleClass.contains("normal-item")) menuItem.styleClass.remove("normal-item")
            if(!menuItem.styleClass.contains("selected-item")) menuItem.styleClass.add("selected-item")
            ImageView(Icons.get("${menuItem.id}-on")?.activeImage)
        } else {
            if(menuItem.styleClass.contains("selected-item")) menuItem.styleClass.remove("selected-item")
            if(!menuItem.styleClass.contains("normal-item")) menuItem.styleClass.add("normal-item")
            ImageView(Icons.get("${menuItem.id}-off")?.activeImage)
        }
        menuItem.graphic = graphics
    }

    /**
     * Clears every callback and handler so the menu no longer calls into its owner after teardown.
     */
    fun onDestroy() {
        onChooseScreen = null
        onSetScaleType = null
        hideAction = null
        setOnMouseEntered = null
        setOnMouseExited = null
        scene.root.setOnMouseExited(null)
        scene.root.setOnMouseEntered(null)
        onHidden = null
    }
}
