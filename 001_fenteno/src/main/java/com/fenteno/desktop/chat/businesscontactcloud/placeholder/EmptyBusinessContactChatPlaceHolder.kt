package com.fenteno.desktop.chat.businesscontactcloud.placeholder

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.interfaces.Localizable
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane
import javafx.scene.text.TextAlignment

/**
 * Pane shown in place of the feed when the selected business contact chat has no messages.
 */
class EmptyBusinessContactChatPlaceHolder(
    private val localeService: ILocale
) : AnchorPane(), Localizable {
    private val label: Label // Переменная с msg пока выбранный чат пуст

    /**
     * Когда меняется локаль, мы меняем в "Label" - текст с msg, когда чат - пуст
     */
    override fun onLocaleChange() {
        setTextToTheNeededType()
    }

    /**
     * Устанавливаем в "label" нужный текст - о том, что чат пуст
     */
    private fun setTextToTheNeededType() {
        label.text = localeService.tr("placeholder.empty_chat_business_contact")
    }

    init {
        label = Label()
        label.id = "labelChatPlaceHolder"
        label.accessibleText = "labelChatPlaceHolder"
        label.alignment = Pos.CENTER
        label.textAlignment = TextAlignment.CENTER
        label.isWrapText = true
        // Zero anchors on all four sides stretch the label over the whole pane, so centred text
        // wraps inside the 310 width.
        setLeftAnchor(label, 0.0)
        setRightAnchor(label, 0.0)
        setTopAnchor(label, 0.0)
        setBottomAnchor(label, 0.0)

        label.styleClass.addAll("placeholder-header")

        // Set the text once here so the label is filled before any locale change arrives.
        setTextToTheNeededType()


        maxHeight = 82.0
        maxWidth = 310.0
        prefWidth = 310.0

        styleClass.addAll("empty-place-holder")
        children.add(label)
    }
}
