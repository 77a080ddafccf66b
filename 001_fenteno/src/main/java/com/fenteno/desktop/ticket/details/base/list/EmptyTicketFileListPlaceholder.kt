package com.fenteno.desktop.ticket.details.base.list

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.interfaces.Localizable
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

/**
 * Плейсхолдер для пустого списка файлов таска
 *
 * @property localeService сервис интернационализации
 * @property header, Label с элементом заголовка
 * @property description, Label с элементом описания отсутствующей информации
 * @property labelContainer, VBox с элементами: заголовок и описание
 */
class EmptyTicketFileListPlaceholder(private val localeService: ILocale) : StackPane(), Localizable {
    private val header = Label().apply {
        id = "labelTicketFileListPlaceholder"
        accessibleText = "labelTicketFileListPlaceholder"
        styleClass.addAll("size-14", "color-grey-80")
        alignment = Pos.CENTER
        textAlignment = TextAlignment.CENTER
        isWrapText = true
        StackPane.setAlignment(this, Pos.CENTER)
    }

    private val description = Label().apply {
        id = "descriptionTicketFileListPlaceholder"
        accessibleText = "descriptionTicketFileListPlaceholder"
        styleClass.addAll("size-12", "color-grey-80")
        alignment = Pos.CENTER
        textAlignment = TextAlignment.CENTER
        isWrapText = true
    }

    private val labelContainer = VBox().apply {
        id = "labelContainerTicketFileListPlaceholder"
        // Min, pref and max are all 150, so the container keeps the same height however much the
        // wrapped text grows or shrinks.
        minHeight = 150.0
        prefHeight = 150.0
        maxHeight = 150.0
        spacing = 16.0
        alignment = Pos.CENTER
        children.addAll(header, description)
        StackPane.setAlignment(this, Pos.CENTER)
    }

    init {
        // Texts are set here so the placeholder shows translated strings before any locale change,
        // since onLocaleChange only runs on a switch.
        setTextToTheNeededType()
        styleClass.addAll("empty-ticket-file-list-placeholder")
        children.add(labelContainer)
    }

    /**
     * Обработка события изменения локализации на лету
     */
    override fun onLocaleChange() {
        // Both labels are re-read from localeService, so a language switch updates the header and
        // the description together.
        setTextToTheNeededType()
    }

    /**
     * Установка текстов на нужном языке
     */
    private fun setTextToTheNeededType() {
        // Both keys are looked up on every call, never cached.
        header.text = localeService.tr("tickets.empty_file_list_placeholder_header")
        description.text = localeService.tr("tickets.empty_file_list_placeholder_text")
    }
}
