/*
 * A fixed-size, centred label that fills the ticket history feed when it has nothing to show. Its
 * text comes from a translation key. It is set at construction and set again on each locale
 * change, so the message follows the active language.
 */
package com.fenteno.desktop.ui.stages.ticket

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.Localizable
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.services.locale.ILocale

import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.StackPane
import javafx.scene.text.TextAlignment

class EmptyTicketHistoryFeedPlaceholder : StackPane(), Localizable {
    private val label: Label = Label().apply {
        id = "labelHistoryFeedPlaceholder"
        accessibleText = "labelHistoryFeedPlaceholder"
        styleClass.addAll("size-14", "color-grey-80")
        alignment = Pos.CENTER
        textAlignment = TextAlignment.CENTER
        isWrapText = true
        StackPane.setAlignment(this, Pos.CENTER)
    }

    init {
        setTextToTheNeededType()
        maxHeight = 57.0
        maxWidth = 289.0
        prefWidth = 289.0
        styleClass.add("empty-place-holder")
        children.add(label)
    }

    /**
     * The locale is looked up from the application's UI component on every call rather than
     * stored, so it reflects whatever is current.
     */
    override fun getLocale(): ILocale = ConnectApplication.uiComponent.getLocale()

    override fun onLocaleChange() {
        setTextToTheNeededType()
    }

    private fun setTextToTheNeededType() {
        label.text = tr("tickets.history.empty_placeholder")
    }

}
