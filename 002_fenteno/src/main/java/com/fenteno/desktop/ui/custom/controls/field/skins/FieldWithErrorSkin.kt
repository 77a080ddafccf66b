/*
 * Abstract skin that adds a ready-made error panel to a field control on top of
 * BaseFieldWithErrorSkin. The panel is a VBox holding a header row, made of an attention icon and
 * a bold title, and a subtitle beneath it. Both texts start from localized defaults via tr and can
 * be replaced later through the two setters. The panel is built once per skin, and the shared
 * title and subtitle labels are the only state the setters touch.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr

import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Control
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox

/**
 * Скин для создания расширений полей с кастомным блоком
 */
abstract class FieldWithErrorSkin<T: Control>(
    control: T
): BaseFieldWithErrorSkin<T>(control) {
    /**
     * Redeclared with the concrete type T so subclasses use the typed control without casting.
     */
    override val control: T = control
    private val errorTitle: Label = Label().apply {
        id = "errorTitleFieldWithError"
        text = tr("profile.error.title_default")
        styleClass.addAll("medium", "color-grey-90", "size-14")
        HBox.setMargin(this, Insets(2.2, 0.0, 0.0, 10.0))
    }
    private val errorSubtitle: Label = Label().apply {
        id = "errorSubtitleFieldWithError"
        text = tr("profile.error.subtitle_default")
        styleClass.addAll("size-14")
        // The left margin of 34 is the 24-pixel icon width plus the title's 10-pixel margin, so
        // the subtitle lines up under the title text.
        VBox.setMargin(this, Insets(6.0, 0.0, 0.0, 34.0))
    }
    override var errorBlock: Node? = VBox().apply {
        id = "errorBlockFieldWithError"
        styleClass.addAll("error-block-text-field")
        // An unmanaged node is left out of its parent's layout and preferred-size calculations, so
        // showing the block does not resize the field; its position must be set explicitly.
        isManaged = false
        padding = Insets(16.0)
        this.children.addAll(
            HBox().apply {
                children.addAll(
                    IconButton().apply {
                        prefWidth = 24.0
                        prefHeight = 24.0
                        icon = Icons["profile-attention"]
                    },
                    errorTitle
                )
            },
            errorSubtitle
        )
        VBox.setMargin(this, Insets(16.0, 0.0, 0.0, 0.0))
    }

    /**
     * Функция которая меняет текст заголовока об ошибке
     * @param errorTitleText - новый тест заголовка
     */
    fun setErrorTitle(errorTitleText: String) {
        // Replaces the localized default; nothing restores it afterwards.
        errorTitle.text = errorTitleText
    }
    /**
     * Функция которая меняет текст подзаголовка об ошибке
     * @param errorSubtitleText - новый тест подзаголовка
     */
    fun setErrorSubtitle(errorSubtitleText: String) {
        errorSubtitle.text = errorSubtitleText
    }
}
