/*
 * Pop-up menu offering three quality choices. Picking one reports its Quality through
 * onChooseQuality, then rebuilds the item list with that item's text as the current value, so the
 * selected styling moves to it. Items are matched to the current value by their displayed text,
 * which onLocaleChange sets from translation keys.
 */
package com.fenteno.rda.ui.aspia.setting.contextmenu

import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.enums.aspia.viewer.Quality
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem

class QualityContextMenu(private val onChooseQuality: (quality: Quality) -> Unit) : ContextMenu(),
    ISettingContextMenu {
    private val highQuality: MenuItem = MenuItem().apply {
        setOnAction {
            onChooseQuality.invoke(Quality.HIGH)
            createContextMenu(text)
        }
    }
    private val lowQuality: MenuItem = MenuItem().apply {
        setOnAction {
            onChooseQuality.invoke(Quality.LOW)
            createContextMenu(text)
        }
    }
    private val middleQuality: MenuItem = MenuItem().apply {
        setOnAction {
            onChooseQuality.invoke(Quality.MIDDLE)
            createContextMenu(text)
        }
    }

    init {
        activeHideMenuByScroll()
    }

    /**
     * Re-adds the same three items in the fixed order HIGH, LOW, MIDDLE and styles each one; if
     * two items carried equal text, both would be marked active.
     */
    override fun createContextMenu(currentValue: String) {
        items.clear()
        items.addAll(highQuality, lowQuality, middleQuality)
        items.forEach { menuItem ->
            setStyleSubMenu(menuItem, menuItem.text == currentValue)
        }
    }

    /**
     * Styles are rebuilt on every show, so the mark follows the value passed in, not the last pick
     * made in the menu.
     */
    override fun showContextMenu(currentValue: String, anchor: Node, screenX: Double, screenY: Double) {
        createContextMenu(currentValue)
        super.show(anchor, screenX, screenY)
    }

    fun onLocaleChange() {
        highQuality.text = "rda.viewer.settings.item_quality.context_menu.quality".tr()
        lowQuality.text = "rda.viewer.settings.item_quality.context_menu.speed".tr()
        middleQuality.text = "rda.viewer.settings.item_quality.context_menu.auto".tr()
    }
}
