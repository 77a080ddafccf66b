/*
 * Pop-up menu that lets the user choose the scope for saving settings. A click reports SESSION,
 * CONTACT or ALL through onChooseSaveFor, then rebuilds the items with the clicked item's text as
 * current, which moves the active style to it. Active state is decided by comparing item text with
 * the given value, so onLocaleChange must have set the labels before the menu is shown.
 */
package com.fenteno.rda.ui.aspia.setting.contextmenu

import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.enums.aspia.settings.SaveFor
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem

class SaveChangesContextMenu(
    private val onChooseSaveFor: (saveFor: SaveFor) -> Unit,
) : ContextMenu(), ISettingContextMenu {
    private val sessionItem: MenuItem = MenuItem().apply {
        setOnAction {
            onChooseSaveFor.invoke(SaveFor.SESSION)
            createContextMenu(text)
        }
    }
    private val contactItem: MenuItem = MenuItem().apply {
        setOnAction {
            onChooseSaveFor.invoke(SaveFor.CONTACT)
            createContextMenu(text)
        }
    }
    private val allItem: MenuItem = MenuItem().apply {
        setOnAction {
            onChooseSaveFor.invoke(SaveFor.ALL)
            createContextMenu(text)
        }
    }

    init {
        activeHideMenuByScroll()
    }

    /**
     * Items always come back in the order session, contact, all, whatever order onLocaleChange
     * sets their labels in; equal labels would mark several items active at once.
     */
    override fun createContextMenu(currentValue: String) {
        items.clear()
        items.addAll(sessionItem, contactItem, allItem)
        items.forEach { menuItem ->
            setStyleSubMenu(menuItem, menuItem.text == currentValue)
        }
    }

    /**
     * Restyling here lets the caller's value override the marking left by the previous click.
     */
    override fun showContextMenu(currentValue: String, anchor: Node, screenX: Double, screenY: Double) {
        createContextMenu(currentValue)
        super.show(anchor, screenX, screenY)
    }

    fun onLocaleChange() {
        allItem.text = "rda.viewer.settings.bottom.save_setting_for_all".tr()
        contactItem.text = "rda.viewer.settings.bottom.save_setting_for_contacts".tr()
        sessionItem.text = "rda.viewer.settings.bottom.save_setting_for_session".tr()
    }
}
