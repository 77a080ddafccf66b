/*
 * Shows the text under the tickets.history.empty_placeholder key in a centered, wrapping label
 * inside a styled stack pane of capped size. The constructor builds the label and reads its text
 * once through the locale service. onLocaleChange reads the same key again, so the text follows a
 * language switch without rebuilding the pane.
 */
package com.fenteno.desktop.ticket.details.base.placeholder

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.interfaces.Localizable

import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.StackPane
import javafx.scene.text.TextAlignment

class EmptyTicketHistoryFeedPlaceholder(
    private val localeService: ILocale,
) : StackPane(), Localizable {

    private val label = Label()

    init {
        label.id = "labelHistoryFeedPlaceholder"
        label.accessibleText = "labelHistoryFeedPlaceholder"
        label.styleClass.addAll("size-14", "color-grey-80")

        label.alignment = Pos.CENTER
        label.textAlignment = TextAlignment.CENTER
        label.isWrapText = true

        setAlignment(label, Pos.CENTER)

        // The text is set before the label joins the pane, so the pane never shows an empty label.
        setTextToTheNeededType()

        maxHeight = 57.0
        maxWidth = 289.0
        prefWidth = 289.0

        styleClass.addAll("empty-place-holder")

        children.add(label)
    }

    override fun onLocaleChange() {
        setTextToTheNeededType()
    }

    private fun setTextToTheNeededType() {
        label.text = localeService.tr("tickets.history.empty_placeholder")
    }
}
