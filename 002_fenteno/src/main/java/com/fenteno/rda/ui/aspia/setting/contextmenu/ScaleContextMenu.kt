/*
 * Lets the user pick one of three ScaleType modes and highlights the current one. Each item
 * reports its fixed ScaleType to onChooseScale, then rebuilds the menu with its own label as
 * current. Labels are set at construction and refreshed by onLocaleChange; highlighting compares
 * the given string with those labels, so callers must pass text in the same locale.
 */
package com.fenteno.rda.ui.aspia.setting.contextmenu

import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.enums.aspia.viewer.ScaleType

import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem

class ScaleContextMenu(
    private val onChooseScale: (scale: ScaleType) -> Unit
) : ContextMenu(), ISettingContextMenu {
    private val autoScale: MenuItem
    private val compressedScale:MenuItem
    private val originalScale: MenuItem

    init {
        val item = MenuItem()
        item.text = tr("rda.viewer.settings.item_scale.context_menu.auto")
        item.setOnAction {
            onChooseScale(ScaleType.AUTOCOMPRESSED)
            // Uses the item's own text so the clicked entry is highlighted without waiting for the
            // owner to report back.
            createContextMenu(item.text)
        }
        autoScale = item

        val item2 = MenuItem()
        item2.text = tr("rda.viewer.settings.item_scale.context_menu.scale")
        item2.setOnAction {
            onChooseScale(ScaleType.COMPRESSED)
            createContextMenu(item2.text)
        }

        compressedScale = item2

        val item3 = MenuItem()
        item3.text = tr("rda.viewer.settings.item_scale.context_menu.original")
        item3.setOnAction {
            onChooseScale(ScaleType.ORIGINAL)
            createContextMenu(item3.text)
        }

        originalScale = item3

        activeHideMenuByScroll(this)
    }

    override fun createContextMenu(currentValue: String) {
         // Clearing and re-adding keeps exactly these three entries, in fixed order, on every
         // rebuild.
         items.clear()
        items.addAll(autoScale, compressedScale, originalScale)

        items.forEach {
            // If currentValue matches no label, every item is styled inactive.
            val isActive = it.text == currentValue
            setStyleSubMenu(it, isActive)
        }
    }

    override fun showContextMenu(
        currentValue: String,
        anchor: Node,
        screenX: Double,
        screenY: Double
    ) {
        createContextMenu(currentValue)
        super.show(anchor, screenX, screenY)
    }

    fun onLocaleChange() {
        autoScale.text = tr("rda.viewer.settings.item_scale.context_menu.auto")
        compressedScale.text = tr("rda.viewer.settings.item_scale.context_menu.scale")
        originalScale.text = tr("rda.viewer.settings.item_scale.context_menu.original")
    }
}
