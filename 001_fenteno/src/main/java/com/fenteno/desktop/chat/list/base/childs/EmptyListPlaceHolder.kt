/*
 * Shows a fixed-size JavaFX placeholder box with a centered header label above a wrapping content
 * label, whose texts are chosen by the current PlaceHolders value. Both texts are looked up by key
 * through the injected ILocale in three cases: once during construction, whenever setType switches
 * the value, and on onLocaleChange, so a language switch re-translates the pair already shown.
 * typePlaceholder is also a public var, and assigning it directly leaves the labels unchanged
 * until the next setType or locale change.
 */
package com.fenteno.desktop.chat.list.base.childs

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.interfaces.Localizable

import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

class EmptyListPlaceHolder(
    var typePlaceholder: PlaceHolders = PlaceHolders.NO_MESSAGE,
    private val localeService: ILocale
) : VBox(), Localizable {

    /**
     * Header line of the placeholder; its text is replaced on every refresh, never appended to.
     */
    private val labelHeader: Label = Label().apply {
        id = "labelHeader"
        accessibleText = id
        styleClass.addAll("placeholder-header", "color-grey-80")
        alignment = Pos.CENTER
        textAlignment = TextAlignment.CENTER
    }

    /**
     * Wrapping is enabled only here, so long explanatory text breaks into several lines inside the
     * 220-pixel preferred width while the header stays on one line.
     */
    private val labelContent: Label = Label().apply {
        id = "labelContent"
        accessibleText = id
        styleClass.addAll("placeholder-content", "color-grey-80", "size-12")
        isWrapText = true
        alignment = Pos.CENTER
        textAlignment = TextAlignment.CENTER
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so both labels
     * already exist here and can be added and filled.
     */
    init {
        id = "listPlaceholder"
        accessibleText = id
        styleClass.add("list-placeholder")

        prefWidth = 220.0
        // Equal min, max and preferred heights pin the box at 240 pixels whatever the parent
        // offers; the width is only preferred and can still be resized.
        maxHeight = 240.0
        minHeight = 240.0
        prefHeight = 240.0

        alignment = Pos.TOP_CENTER

        children.addAll(labelHeader, labelContent)
        setTextToTheNeededType()
    }

    override fun onLocaleChange() {
        setTextToTheNeededType()
    }

    fun setType(type: PlaceHolders) {
        typePlaceholder = type
        setTextToTheNeededType()
    }

    /**
     * Maps each placeholder type to a pair of header and content keys. The else branch is reached
     * only by NO_MESSAGE, the default, and blanks both labels, so the box keeps its size but shows
     * no text.
     */
    private fun setTextToTheNeededType() {
        when (typePlaceholder) {
            PlaceHolders.RECIEVED_LINES_EMPTY -> {
                labelHeader.text = localeService.tr("placeholder.received_lines_empty_header")
                labelContent.text = localeService.tr("placeholder.received_lines_empty_content")
            }
            PlaceHolders.RECIEVED_LINES_EMPTY_LIST -> {
                labelHeader.text = localeService.tr("placeholder.received_lines_empty_list_header")
                labelContent.text = localeService.tr("placeholder.received_lines_empty_list_content")
            }
            PlaceHolders.PROVIDED_LINES_EMPTY_LINE -> {
                labelHeader.text = localeService.tr("placeholder.provided_lines_empty_line_header")
                labelContent.text = localeService.tr("placeholder.provided_lines_empty_line_content")
            }
            PlaceHolders.PROVIDED_LINES_EMPTY_CLIENTS -> {
                labelHeader.text = localeService.tr("placeholder.provided_lines_empty_clients_header")
                labelContent.text = localeService.tr("placeholder.provided_lines_empty_clients_content")
            }
            PlaceHolders.PROVIDED_LINES_BIG_LINE -> {
                labelHeader.text = localeService.tr("placeholder.provided_lines_big_line_header")
                labelContent.text = localeService.tr("placeholder.provided_lines_big_line_content")
            }
            PlaceHolders.CONTACTS_EMPTY -> {
                labelHeader.text = localeService.tr("placeholder.contacts_empty_header")
                labelContent.text = localeService.tr("placeholder.contacts_empty_content")
            }
            PlaceHolders.CLIENTS_EMPTY -> {
                labelHeader.text = localeService.tr("placeholder.clients_empty_header")
                labelContent.text = localeService.tr("placeholder.contacts_empty_content")
            }
            PlaceHolders.SETTINGS_EMPTY -> {
                labelHeader.text = localeService.tr("placeholder.settings_empty_list_header")
                labelContent.text = localeService.tr("placeholder.settings_empty_list_content")
            }
            else -> {
                labelHeader.text = ""
                labelContent.text = ""
            }
        }
    }


    enum class PlaceHolders {
        RECIEVED_LINES_EMPTY,
        RECIEVED_LINES_EMPTY_LIST,
        PROVIDED_LINES_EMPTY_LINE,
        PROVIDED_LINES_EMPTY_CLIENTS,
        PROVIDED_LINES_BIG_LINE,
        CONTACTS_EMPTY,
        CLIENTS_EMPTY,
        SETTINGS_EMPTY,
        NO_MESSAGE
    }
}
