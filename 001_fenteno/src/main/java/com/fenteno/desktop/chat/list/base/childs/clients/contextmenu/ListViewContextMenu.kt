/*
 * Popup menu with two list layouts, name then company and company then name. A click on an item
 * reports its ListViewType through onChooseListView. It then rebuilds the menu with that item's
 * text, so the highlight follows the choice. showContextMenu rebuilds from the caller's current
 * value before showing. The active entry is found by matching the localized item text against that
 * value.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.contextmenu

import com.fenteno.desktop.app.enums.ListViewType
import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.services.locale.ILocale
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem

class ListViewContextMenu(
    private val onChooseListView: (ListViewType) -> Unit,
    private val localeService: ILocale
): ContextMenu(), IFilterContextMenu {


    private val nameAndCompany : MenuItem
    private val companyAndName : MenuItem


    /**
     * Both items are created once here and reused by every rebuild. Their translated text is set
     * before any rebuild compares against it.
     */
    init {
        nameAndCompany = MenuItem()
        nameAndCompany.text = localeService.tr("dialog.filter.listview_name_button")
        nameAndCompany.setOnAction {
            onChooseListView.invoke(ListViewType.NAME_AND_COMPANY)
            createContextMenu(nameAndCompany.text)
        }
        companyAndName = MenuItem()
        companyAndName.text = localeService.tr("dialog.filter.listview_company_button")
        companyAndName.setOnAction {
            onChooseListView.invoke(ListViewType.COMPANY_AND_NAME)
            createContextMenu(companyAndName.text)
        }
        activeHideMenuByScroll()
    }

    override fun createContextMenu(currentValue: String) {
        // Clearing first lets repeated rebuilds re-add the same two items without duplicates,
        // always in this fixed order.
        this.items.clear()

        this.items.addAll(
            nameAndCompany,
            companyAndName
        )

        // An item is active only when its text equals currentValue exactly. A value that matches
        // neither item leaves both regular, and identical translations would mark both.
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
