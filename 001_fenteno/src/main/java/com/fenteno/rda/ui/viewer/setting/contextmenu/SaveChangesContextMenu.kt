/*
 * Pops up a menu that chooses where changes are saved (this session, the contact, or all) and
 * reports the chosen SaveFor to the constructor callback. Labels are translated at construction
 * and again on each onLocaleChange call. Showing the menu or clicking an item rebuilds the item
 * list in a fixed order and marks as active the item whose label equals the passed string.
 */
package com.fenteno.rda.ui.viewer.setting.contextmenu

import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.RemoteComponent.remoteComponent
import com.fenteno.rda.core.data.enums.settings.SaveFor
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javax.inject.Inject

class SaveChangesContextMenu(
    private val onChooseSaveFor:(SaveFor)->Unit
): ContextMenu(), ISettingContextMenu {
    @Inject
    lateinit var localeService: ILocale

    private val sessionItem: MenuItem =
        MenuItem().apply {
            // After the callback, the clicked item's own label is passed back, so that item is the
            // highlighted entry the next time the menu is shown.
            onAction = EventHandler {
                onChooseSaveFor(SaveFor.SESSION)
                createContextMenu(this.text)
            }
        }


    private val contactItem: MenuItem =
        MenuItem().apply {
            onAction = EventHandler {
                onChooseSaveFor(SaveFor.CONTACT)

                createContextMenu(this.text)
            }
        }

    private val allItem: MenuItem =
        MenuItem().apply {
            onAction = EventHandler {
                onChooseSaveFor(SaveFor.ALL)

                createContextMenu(this.text)
            }
        }

    init {
        remoteComponent?.inject(this)
        activeHideMenuByScroll()
        onLocaleChange()
    }

    override fun createContextMenu(currentValue: String) {
        items.run {
            // Clearing first keeps each rebuild from adding the three items again; if no label
            // matches currentValue, all three get the regular style.
            clear()
            addAll(sessionItem,contactItem,allItem)
            forEach {
                val isActive = it.text == currentValue
                setStyleSubMenu(it,isActive)
            }
        }

    }

    override fun showContextMenu(currentValue: String, anchor:Node, screenX:Double, screenY:Double){
        createContextMenu(currentValue)
        show(anchor,screenX,screenY)
    }

    fun onLocaleChange(){
        allItem.text = localeService.tr("rda.viewer.settings.bottom.save_setting_for_all")
        contactItem.text = localeService.tr("rda.viewer.settings.bottom.save_setting_for_contacts")
        sessionItem.text = localeService.tr("rda.viewer.settings.bottom.save_setting_for_session")
    }
}
