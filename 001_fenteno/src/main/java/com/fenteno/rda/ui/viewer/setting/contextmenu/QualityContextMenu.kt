/*
 * Pops up a three-option quality menu for the viewer settings and reports the chosen Quality
 * through the constructor callback. Item labels come from the locale service, set at construction
 * and again whenever onLocaleChange is called. The active item is found by its label: showing the
 * menu or clicking an item rebuilds the list and styles the item whose text equals the given
 * string.
 */
package com.fenteno.rda.ui.viewer.setting.contextmenu

import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.RemoteComponent.remoteComponent
import com.fenteno.rda.core.data.enums.viewer.Quality
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javax.inject.Inject

class QualityContextMenu(
    private val onChooseQuality:(Quality)->Unit
): ContextMenu(),ISettingContextMenu{

    @Inject
    lateinit var localeService: ILocale

    private val highQuality: MenuItem =
        MenuItem().apply {
            // Inside the handler, this is the item from apply, so after reporting HIGH the menu
            // restyles with this item's own label as the active one.
            onAction = EventHandler {
                onChooseQuality(Quality.HIGH)
                createContextMenu(this.text)
            }
        }


    private val lowQuality: MenuItem =
        MenuItem().apply {
            onAction = EventHandler {
                onChooseQuality(Quality.LOW)
                createContextMenu(this.text)
            }
        }

    private val middleQuality: MenuItem =
        MenuItem().apply {
            onAction = EventHandler {
                onChooseQuality(Quality.MIDDLE)
                createContextMenu(this.text)
            }
        }

    init {
        // Injection has to run before onLocaleChange, because onLocaleChange reads localeService.
        remoteComponent?.inject(this)
        activeHideMenuByScroll()
        onLocaleChange()
    }
    override fun createContextMenu(currentValue: String) {
        items.run {
            clear()
            addAll(highQuality,lowQuality,middleQuality)
            forEach {
                // The match is against the translated label, so callers pass the displayed text;
                // for example, the text set from the auto key selects middleQuality.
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

        highQuality.text = localeService.tr("rda.viewer.settings.item_quality.context_menu.quality")
        lowQuality.text = localeService.tr("rda.viewer.settings.item_quality.context_menu.speed")
        middleQuality.text = localeService.tr("rda.viewer.settings.item_quality.context_menu.auto")
    }
}
