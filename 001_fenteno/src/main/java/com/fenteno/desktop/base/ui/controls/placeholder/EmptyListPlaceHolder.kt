/*
 * Shows a fixed-size, centered header and body text for an empty list, choosing both strings by a
 * PlaceHolders value. The init block injects the locale service, adds the two labels and fills
 * them at once. setType and onLocaleChange run the same lookup again, so the text follows both the
 * chosen case and the current language. The locale service has to be injected before any lookup,
 * and the order of steps in init ensures this.
 */
package com.fenteno.desktop.base.ui.controls.placeholder

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.interfaces.Localizable
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment
import javax.inject.Inject

class EmptyListPlaceHolder(var typePlaceholder: PlaceHolders = PlaceHolders.NO_MESSAGE) : VBox(),
    Localizable {
    /**
     * Filled by the component injector at the start of init. Because it is lateinit, any tr call
     * made before that would throw.
     */
    @Inject
    lateinit var localeService: ILocale

    private val labelHeader: Label = Label().apply {
        id = "labelHeader"
        accessibleText = "labelHeader"
        styleClass.addAll("placeholder-header", "color-grey-80")
        alignment = Pos.CENTER
        textAlignment = TextAlignment.CENTER
    }

    /**
     * Wrapping lets long body messages break onto several lines within the 220-pixel preferred
     * width instead of running past it on one line.
     */
    private val labelContent: Label = Label().apply {
        id = "labelContent"
        accessibleText = "labelContent"
        styleClass.addAll("placeholder-content", "color-grey-80", "size-12")
        isWrapText = true
        alignment = Pos.CENTER
        textAlignment = TextAlignment.CENTER
    }

    init {
        // This must run first, because setTextToTheNeededType at the end of this block reads
        // localeService. The labels above already exist here, since property initializers run in
        // declaration order before this block.
        BaseUIComponent.baseUIComponent.inject(this)

        id = "listPlaceholder"
        accessibleText = "listPlaceholder"

        styleClass.add("list-placeholder")

        prefWidth = 220.0
        // Setting the minimum, maximum and preferred heights to the same value pins the height at
        // 240, however long the text is.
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

    /**
     * Use this rather than assigning typePlaceholder directly, which changes the field without
     * updating the labels.
     */
    fun setType(type: PlaceHolders) {
        typePlaceholder = type

        setTextToTheNeededType()
    }

    /**
     * Maps the current type to a pair of translation keys, one for the header and one for the
     * content, and sets both labels from the locale service. For example, SETTINGS_EMPTY reads the
     * settings_empty_list header and content keys.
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
        NO_MESSAGE,
    }
}
