/*
 * Skin for a TextFieldWithError: it builds a label and a fixed-height text field whose text stays
 * in sync with the control's value, then passes both to the base skin's createRootPane along with
 * the control's current error state. The context menu depends on whether the field is editable at
 * construction. Afterwards, callers can set prompt text, move focus or enable and disable the
 * field.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.contextmenu.DirectorStandartLocalizedMenuBuilder
import com.fenteno.desktop.base.ui.controls.contextmenu.StandartLocalizedMenuBuilder
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.controls.field.textfields.TextFieldWithError
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

open class TextFieldWithErrorSkin(
    override val control: TextFieldWithError,
    private val textFieldHeight: Double,
) : FieldWithErrorSkin<TextFieldWithError>(control) {

    override var label: RequiredLabel? = null
    override var content: Node? = null
    override var description: Label? = null

    init {
        label = RequiredLabel(font = FontUtils.FONT_14, textColor = Colors.GREY_80).apply {
            id = "labelFieldWithError"
            VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
        }

        content = TextField(skinnable.maxLength).apply {
            id = "textFieldTextFieldWithError"
            // Equal min, pref and max heights pin the field to textFieldHeight, so layout cannot
            // stretch or shrink it.
            minHeight = textFieldHeight
            prefHeight = textFieldHeight
            maxHeight = textFieldHeight
            contextMenu = createContextMenu(this)
            // The two-way binding means typing updates the control's value, and setting the value
            // updates the text.
            textProperty().bindBidirectional(skinnable.valueFieldProperty())
            styleClass.addAll("text-field", "color-grey-90", "size-14")
            VBox.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
        }

        // This runs after label and content are assigned, and it reads the error state only once,
        // here.
        super.createRootPane(skinnable.isFieldInErrorState())

        skinnable.styleClass.add("text-field-with-error")
    }

    fun createContextMenu(textField: TextField): ContextMenu {
        val regularMenuBuilder = StandartLocalizedMenuBuilder(textField)
        // Editability is checked once, so a later change to isEditable does not swap the menu.
        if (textField.isEditable())
            DirectorStandartLocalizedMenuBuilder().createTextFieldMenu(regularMenuBuilder)
        else
            DirectorStandartLocalizedMenuBuilder().createLabelMenu(regularMenuBuilder)
        return regularMenuBuilder.contextMenu
    }

    override fun setPromptText(text: String?) {
        // A null text leaves the current prompt untouched.
        text?.let { (content as TextField).promptText = text }
    }

    fun setFocus() {
        // For a StackPane, focus goes to its first child, and only when that child is a TextField.
        when (content) {
            is StackPane -> {
                (content as StackPane).children.first()?.let {
                    if (it is TextField) {
                        it.requestFocus()
                    }
                }
            }

            else -> {
                content?.requestFocus()
            }
        }
    }

    /**
     * The cast assumes content is still the TextField built in init.
     */
    open fun enableTextFieldContent(isEnabled: Boolean) {
        (content as TextField).isDisable = !isEnabled
    }

    private fun validate() {
        skinnable.validate()
    }
}
