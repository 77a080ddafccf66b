/*
 * A JavaFX control that shows one active ticket filter as a chip, with its look and behaviour in
 * FilterMarkerSkin. The skin is built once in init and cached, so updateLocale reaches the label
 * that is shown. The owner sets onCloseAction, and the skin calls it when the chip is dismissed.
 */
package com.fenteno.desktop.ticketpage.controls.fields

import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticketpage.controls.fields.skins.FilterMarkerSkin
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment.FilterMarkerType
import javafx.scene.control.Control
import javafx.scene.control.Skin

class FilterMarker(
    private var title: String,
    private val localeCode: String?,
    val type: FilterMarkerType,
    val filterState: TicketsFilterStateData,
    private val localeService: ILocale
) : Control() {
    var skinBase: FilterMarkerSkin? = null
    /**
     * Builds the skin on the first call and returns that same instance afterwards, so repeated
     * createDefaultSkin calls never create a second label.
     */
    private fun getFilterMarkerSkin(): FilterMarkerSkin {
        if (skinBase == null) {
            skinBase = FilterMarkerSkin(
                this,
                title,
                type
            )
        }
        return skinBase!!
    }

    var onCloseAction: ((
        filterType: FilterMarkerType, filterSate: TicketsFilterStateData
    ) -> Unit)? = null

    init {
        createDefaultSkin()
    }

    override fun createDefaultSkin(): Skin<*> {
        return getFilterMarkerSkin()
    }

    /**
     * Does nothing when localeCode is null. Otherwise it sets the label to the translation of that
     * code, which the skin clips to width.
     */
    fun updateLocale() {
        localeCode?.let {
            skinBase?.setNewLabelText(localeService.tr(it))
        }
    }
}
