/*
 * Popup menu with two sort orders, by last activity and alphabetical. A click on an item sends its
 * SortingType to onChooseSorting. It then rebuilds the menu with that item's text to move the
 * highlight. showContextMenu rebuilds from the caller's current value before showing. The active
 * entry is chosen by matching localized item text against that value.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.contextmenu

import com.fenteno.desktop.app.enums.SortingType
import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.services.locale.ILocale
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem

class SortingContextMenu(
    private val onChooseSorting: (SortingType) -> Unit,
    private val localeService: ILocale
): ContextMenu(), IFilterContextMenu {
    
    
    private val byLastActivity : MenuItem
    private val alphabetically : MenuItem

    /**
     * The two items are built once here, and each later rebuild reuses them. The text must be set
     * before the click handlers rebuild using it.
     */
    init {
        byLastActivity = MenuItem()
        byLastActivity.text = localeService.tr("dialog.filter.sorting_activity_button")
        byLastActivity.setOnAction {
            onChooseSorting.invoke(SortingType.BY_LAST_ACTIVITY)
            createContextMenu(byLastActivity.text)
        }
        alphabetically = MenuItem()
        alphabetically.text = localeService.tr("dialog.filter.sorting_alphabet_button")
        alphabetically.setOnAction {
            onChooseSorting.invoke(SortingType.ALPHABETICALLY)
            createContextMenu(alphabetically.text)
        }
        activeHideMenuByScroll()
    }

    override fun createContextMenu(currentValue: String) {
        // Clearing before adding keeps the item list at exactly these two entries across repeated
        // rebuilds.
        this.items.clear()

        this.items.addAll(
            byLastActivity,
            alphabetically
        )

        // Matching is on exact translated text. For example, passing the alphabetical label marks
        // that item selected and resets the activity item to regular.
        this.items.forEach {
            val isActive = it.text == currentValue
            setStyleSubMenu(it, isActive)
        }
    }

    override fun showContextMenu(currentValue: String, anchor: Node, screenX: Double, screenY: Double) {
        createContextMenu(currentValue)
        this.show(anchor, screenX, screenY)
    }
}
