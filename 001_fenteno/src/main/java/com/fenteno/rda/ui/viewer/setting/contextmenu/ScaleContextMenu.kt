/*
 * A JavaFX context menu that offers three scale choices. Picking one passes the matching ScaleType
 * to the callback given at construction, then rebuilds the items so the picked one is styled as
 * active. Construction injects the locale service, enables hiding on scroll and sets the item
 * texts, in that order. Callers open the menu through showContextMenu, which restyles the items
 * against the given value before showing. The active item is found by comparing item texts with a
 * string, so the texts must be set before any matching.
 */
package com.fenteno.rda.ui.viewer.setting.contextmenu

import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.RemoteComponent
import com.fenteno.rda.core.data.enums.viewer.ScaleType
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javax.inject.Inject

class ScaleContextMenu(
    private val onChooseScale: (ScaleType) -> Unit
): ContextMenu(), ISettingContextMenu {

    /**
     * Filled by the inject call in init; onLocaleChange reads it, so reading it before injection
     * throws.
     */
    @Inject
    lateinit var localeService: ILocale

    private val autoScale: MenuItem = MenuItem().apply {
        setOnAction {
            onChooseScale(ScaleType.AUTOCOMPRESSED)
            // Inside the handler, this is the item itself, so its own text marks it as the new
            // active entry.
            createContextMenu(this.text)
        }
    }

    private val compressedScale: MenuItem = MenuItem().apply {
        setOnAction {
            onChooseScale(ScaleType.COMPRESSED)
            createContextMenu(this.text)
        }
    }

    private val originalScale: MenuItem = MenuItem().apply {
        setOnAction {
            onChooseScale(ScaleType.ORIGINAL)
            createContextMenu(this.text)
        }
    }

    init {
        // If remoteComponent is null, injection is skipped and onLocaleChange below fails on the
        // unset lateinit.
        RemoteComponent.remoteComponent?.inject(this)
        activeHideMenuByScroll()
        this.onLocaleChange()
    }

    /**
     * Clearing first keeps repeated calls from adding the items twice. Each item is active only
     * when its text equals currentValue exactly. When nothing matches, every item stays inactive.
     */
    override fun createContextMenu(currentValue: String) {
        items.clear()
        items.addAll(autoScale, compressedScale, originalScale)
        items.forEach {
            val isActive = (it.text == currentValue)
            setStyleSubMenu(it, isActive)
        }
    }

    override fun showContextMenu(currentValue: String, anchor: Node, screenX: Double, screenY: Double) {
        createContextMenu(currentValue)
        super.show(anchor, screenX, screenY)
    }


    /**
     * Call again after a language change, because matching in createContextMenu compares against
     * these texts.
     */
    fun onLocaleChange() {
        autoScale.text = localeService.tr("rda.viewer.settings.item_scale.context_menu.auto")
        compressedScale.text = localeService.tr("rda.viewer.settings.item_scale.context_menu.scale")
        originalScale.text = localeService.tr("rda.viewer.settings.item_scale.context_menu.original")
    }
}
