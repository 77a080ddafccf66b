/*
 * Shows a fixed-size placeholder box with a header label and a wrapped content label for a list
 * that has nothing to display. The chosen PlaceHolders value picks which pair of translation keys
 * fills the two labels. The text is built once in init, again on each setType call, and again
 * whenever the locale changes, so the labels follow both the current type and the current
 * language.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.Localizable
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.services.locale.ILocale
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

/**
 * Плейсхолдер списка.
 * Нужен, если список пустой и нужно вывести пояснение, что вообще происходит.
 */
class EmptyListPlaceHolder(
    typePlaceholder: PlaceHolders = PlaceHolders.NO_MESSAGE
) : VBox(),
    Localizable {

    //Тип плейсхолдера.
    var typePlaceholder = typePlaceholder

    //Локализация.
    override val locale: ILocale
        get() = ConnectApplication.uiComponent.locale

    /**
     * Re-reads both texts for the current type so that switching language updates the labels
     * without rebuilding the placeholder.
     */
    override fun onLocaleChange() {
        setTextToTheNeededType()
    }

    /**
     * Each constant except NO_MESSAGE maps to a header key and a content key in
     * setTextToTheNeededType. NO_MESSAGE falls into the else branch and blanks both labels.
     */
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

    //Ссылка на лейбл с заглавием
    private val labelHeader: Label = Label().also {
        // The id and accessibleText give the label a fixed name that stylesheets and lookups can
        // match, for example #labelHeader in CSS.
        it.id = "labelHeader"
        it.accessibleText = "labelHeader"
        it.styleClass.addAll(
            "placeholder-header",
            "color-grey-80"
        )
        it.alignment = Pos.CENTER
        it.textAlignment = TextAlignment.CENTER
    }

    //Ссылка на лейбл с контентом
    private val labelContent: Label = Label().also {
        it.id = "labelContent"
        it.accessibleText = "labelContent"
        it.styleClass.addAll(
            "placeholder-content",
            "color-grey-80",
            "size-12"
        )
        // Wrapping keeps long translated content inside the box's preferred width of 220 instead
        // of widening it.
        it.isWrapText = true
        it.alignment = Pos.CENTER
        it.textAlignment = TextAlignment.CENTER
    }

    //Инициализация PlaceHolder: настраивает контейнер и добавляет в него два лейбла для вывода информации
    init {
        //Загрузка свойств
        id = "listPlaceholder"
        accessibleText = "listPlaceholder"
        styleClass.add("list-placeholder")

        //Установка размеров
        prefWidth = 220.0
        // Setting min, max and pref heights to the same 240 pins the height, so the layout cannot
        // stretch or shrink the placeholder vertically.
        maxHeight = 240.0
        minHeight = 240.0
        prefHeight = 240.0

        //Установка расположения
        alignment = Pos.TOP_CENTER

        //Добавление лейблов
        children.addAll(labelHeader, labelContent)

        //Настройка типа и загрузка параметров из локали
        setTextToTheNeededType()
    }

    /**
     * Устанавливает новый тип плейсхолдера
     * и обновляет тексты под этот тип
     */
    fun setType(type: PlaceHolders) {
        // Assigning typePlaceholder directly does not refresh the labels. Only this method, and a
        // locale change, re-run the text setup.
        typePlaceholder = type
        setTextToTheNeededType()
    }

    /**
     * Ставит текст лейблов под текущий тип.
     */
    private fun setTextToTheNeededType() {
        // Both labels are set together in every branch, so a type change never leaves a header
        // from one type beside content from another. For example, CONTACTS_EMPTY loads
        // placeholder.contacts_empty_header and placeholder.contacts_empty_content.
        when (typePlaceholder) {
            PlaceHolders.RECIEVED_LINES_EMPTY -> {
                labelHeader.text = tr("placeholder.received_lines_empty_header")
                labelContent.text = tr("placeholder.received_lines_empty_content")
            }
            PlaceHolders.RECIEVED_LINES_EMPTY_LIST -> {
                labelHeader.text = tr("placeholder.received_lines_empty_list_header")
                labelContent.text = tr("placeholder.received_lines_empty_list_content")
            }
            PlaceHolders.PROVIDED_LINES_EMPTY_LINE -> {
                labelHeader.text = tr("placeholder.provided_lines_empty_line_header")
                labelContent.text = tr("placeholder.provided_lines_empty_line_content")
            }
            PlaceHolders.PROVIDED_LINES_EMPTY_CLIENTS -> {
                labelHeader.text = tr("placeholder.provided_lines_empty_clients_header")
                labelContent.text = tr("placeholder.provided_lines_empty_clients_content")
            }
            PlaceHolders.PROVIDED_LINES_BIG_LINE -> {
                labelHeader.text = tr("placeholder.provided_lines_big_line_header")
                labelContent.text = tr("placeholder.provided_lines_big_line_content")
            }
            PlaceHolders.CONTACTS_EMPTY -> {
                labelHeader.text = tr("placeholder.contacts_empty_header")
                labelContent.text = tr("placeholder.contacts_empty_content")
            }
            PlaceHolders.CLIENTS_EMPTY -> {
                labelHeader.text = tr("placeholder.clients_empty_header")
                labelContent.text = tr("placeholder.contacts_empty_content")
            }
            PlaceHolders.SETTINGS_EMPTY -> {
                labelHeader.text = tr("placeholder.settings_empty_list_header")
                labelContent.text = tr("placeholder.settings_empty_list_content")
            }
            else -> {
                // This branch is reached only by NO_MESSAGE, and it clears any text left over from
                // a previous type.
                labelHeader.text = ""
                labelContent.text = ""
            }
        }
    }
}
