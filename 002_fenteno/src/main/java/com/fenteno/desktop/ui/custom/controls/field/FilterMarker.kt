/*
 * A JavaFX control for one filter marker that builds its FilterMarkerSkin lazily and caches it in
 * skinBase, so the init block and JavaFX's own createDefaultSkin call share one skin instance.
 * onCloseAction is a hook taking the marker's type and filter state. updateLocale pushes freshly
 * translated text into that cached skin.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.skins.FilterMarkerSkin
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment
import javafx.scene.control.Control
import javafx.scene.control.Skin

class FilterMarker(
    private var title: String,
    private val localeCode: String?,
    val type: TicketsPageFragment.FilterMarkerType,
    val filterState: TicketsFilterStateData
): Control() {

    var skinBase: FilterMarkerSkin? = null

    var onCloseAction: ((TicketsPageFragment.FilterMarkerType,TicketsFilterStateData) -> Unit)? = null

    init {
        // Builds and caches the skin during construction, so skinBase is already set when
        // updateLocale runs.
        createDefaultSkin()
    }

    /**
     * Creates the skin only on the first call; each later call returns the same cached instance.
     */
    private fun getFilterMarkerSkin(): FilterMarkerSkin{
        if (skinBase == null){
            skinBase = FilterMarkerSkin(this, title, type)
        }
        return skinBase!!
    }

    override fun createDefaultSkin(): Skin<*> {
        return getFilterMarkerSkin()
    }

    /**
     * Does nothing when localeCode is null or no skin exists; otherwise it replaces the label text
     * with the translation of localeCode.
     */
    fun updateLocale(){
        localeCode?.let {
            skinBase?.setNewLabelText(
                tr(it)
            )
        }
    }
}
