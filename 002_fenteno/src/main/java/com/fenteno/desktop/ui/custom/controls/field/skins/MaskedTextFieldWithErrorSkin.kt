/*
 * Skin for MaskedTextFieldWithError that pairs a masked text field with an error label. The
 * field's text is kept in sync with the control's value property. Most public methods pass
 * straight through to the inner MaskedTextField, while setErrorText only changes the label.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextField
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextFieldWithError

import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.layout.VBox

class MaskedTextFieldWithErrorSkin(
    private val control: MaskedTextFieldWithError,
    textFieldHeight: Double
) : TextFieldWithErrorSkin(control, textFieldHeight) {
    private val errorLabel = Label().apply {
        id = "labelError"
        text = tr("tickets.error_deadline_format")
        // Unmanaged, so the label is left out of its parent's layout size calculations.
        isManaged = false
        styleClass.addAll("color-red", "size-14", "error-block-textarea")

        VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
    }

    private val maskedTextField: MaskedTextField = MaskedTextField(control.maxLength).apply {
        id = "ticketDeadline"
        // The binding works both ways: typing updates the control's value, and setting the value
        // rewrites the field.
        textProperty().bindBidirectional(control.valueFieldProperty())

        VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
    }

    /**
     * These start as the field and label, and the overridden setters below can replace them.
     */
    private var content: Node? = maskedTextField
    private var errorBlock: Node? = errorLabel

    override fun getControl(): MaskedTextFieldWithError = control

    override fun getContent(): Node? = content

    override fun setContent(content: Node?) {
        this.content = content
    }

    override fun getErrorBlock(): Node? = errorBlock

    override fun setErrorBlock(errorBlock: Node?) {
        this.errorBlock = errorBlock
    }

    /**
     * Kotlin runs initializers in declaration order, so by this point the field, label and both
     * backing properties are already set.
     */
    init {
        createRootPane(skinnable.isFieldInErrorState())

        skinnable.styleClass.add("text-field-with-error")
    }

    /**
     * A null prompt is ignored and keeps the current prompt text.
     */
    override fun setPromptText(text: String?) {
        if (text != null) {
            maskedTextField.setPromptTextToField(text)
        }
    }

    fun checkValue(value: String = ""): Boolean = maskedTextField.checkValue(value)

    fun getCurrentText(): String = maskedTextField.text

    fun setMask(mask: String) {
        maskedTextField.mask = mask
    }

    fun setText(text: String) {
        maskedTextField.text = text
    }

    fun forceShowText(text: String) {
        maskedTextField.forceShowText(text)
    }

    fun getForceShowText(): String = maskedTextField.forceShowText

    fun getEmptyPlaceholder(): String = maskedTextField.emptyMaskPlaceholder.toString()

    fun setErrorText(text: String) {
        errorLabel.text = text
    }

    fun setPlainTextWithUpdate(text: String?) {
        maskedTextField.setPlainTextWithUpdate(text)
    }

    fun createMaskedFieldContextMenu() {
        maskedTextField.createMaskedFieldContextMenu()
    }

    fun changeNeedCheckState(state: Boolean) {
        maskedTextField.needCheckState = state
    }

    /**
     * The state is assigned first, so onChangeToMaskedState already sees MASKED. Other states are
     * only assigned and trigger no hook.
     */
    fun changeFieldMaskedState(maskedState: MaskedTextField.MaskedState) {
        maskedTextField.state = maskedState

        if (maskedState == MaskedTextField.MaskedState.MASKED) {
            maskedTextField.onChangeToMaskedState()
        }
    }
}
