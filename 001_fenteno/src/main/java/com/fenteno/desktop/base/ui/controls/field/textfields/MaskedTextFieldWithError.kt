/*
 * Text field with error display whose mask, forced display text, placeholder, error text and
 * context menu are all handled through a masked-input skin. The skin is built on the first access
 * to fieldSkinBase, cached in skinBase, and the field's style classes are cleared at that moment.
 * Validation reads the text shown by the skin and marks the field invalid only when the stored
 * value is non-empty and the skin rejects that text. Clearing the value puts the skin back into
 * the masked state and turns its checking off.
 */
package com.fenteno.desktop.base.ui.controls.field.textfields

import com.fenteno.desktop.base.ui.controls.field.IValidateFieldWIthError
import com.fenteno.desktop.base.ui.controls.field.skins.MaskedTextFieldWithErrorSkin
import com.fenteno.desktop.ui.custom.controls.field.skins.TextFieldWithErrorSkin
import com.fenteno.desktop.base.ui.utils.copyToBuffer

class MaskedTextFieldWithError(
    maxLength: Int,
) : TextFieldWithError(maxLength) {
    override var skinBase: TextFieldWithErrorSkin? = null

    override val fieldSkinBase: MaskedTextFieldWithErrorSkin
        get() {
            if (skinBase == null) {
                val skin = MaskedTextFieldWithErrorSkin(this, textFieldHeight)
                styleClass.clear()
                skinBase = skin
            }

            return skinBase as MaskedTextFieldWithErrorSkin
        }

    /**
     * An empty body, so this field adds no handling of its own for tab presses.
     */
    override fun setFocusOnTabPressed() {

    }

    override fun validate() {
        val currentText = fieldSkinBase.getCurrentText()
        // An empty value counts as valid, whatever the skin would say about it.
        if (valueField.isNotEmpty() && !checkValue(currentText))
            setNotValid()
        else
            setValid()
    }

    /**
     * Any exception from the skin's check counts as a failed check, so validate marks the field
     * invalid and does not propagate the exception.
     */
    @Suppress("SwallowedException")
    private fun checkValue(value: String): Boolean {
        return try {
            fieldSkinBase.checkValue(value)
        } catch (e: Exception) {
            false
        }
    }

    fun setMask(mask: String) {
        fieldSkinBase.setMask(mask)
    }

    fun forceShowText(text: String) {
        fieldSkinBase.forceShowText(text)
    }

    fun getForceShowText() = fieldSkinBase.getForceShowText()

    fun getEmptyPlaceholder(): String = fieldSkinBase.getEmptyPlaceholder()

    fun isEmpty(): Boolean {
        // A value equal to the skin's empty placeholder is also treated as empty.
        return valueField.isEmpty() || valueField == getEmptyPlaceholder()
    }

    fun setErrorText(text: String) {
        fieldSkinBase.setErrorText(text)
    }

    fun setPlainTextWithUpdate(text: String?) {
        fieldSkinBase.setPlainTextWithUpdate(text)
    }

    fun createMaskedFieldContextMenu() {
        fieldSkinBase.createMaskedFieldContextMenu()
    }

    init {
        valueFieldProperty.addListener { _, _, newValue ->
            if (newValue.isEmpty()) {
                fieldSkinBase.changeNeedCheckState(false)
                fieldSkinBase.changeFieldMaskedState(MaskedTextField.MaskedState.MASKED)
            }
        }
    }

    /**
     * Copies an empty string, so this path puts no masked value on the clipboard.
     */
    override fun copyDisabledTextToBuffer() {
        "".copyToBuffer()
    }
}
