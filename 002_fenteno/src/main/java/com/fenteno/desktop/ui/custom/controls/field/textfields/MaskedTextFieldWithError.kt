/*
 * MaskedTextFieldWithError routes masking, placeholder and error text calls through a
 * MaskedTextFieldWithErrorSkin that is built lazily with textFieldHeight. A listener created in
 * init resets the skin's check and masked states each time the value becomes empty. Validation
 * reads the current text from the skin and treats any exception from the skin's check as invalid.
 * isEmpty also counts a value equal to the placeholder as empty. Disabled copying passes only an
 * empty string.
 */
package com.fenteno.desktop.ui.custom.controls.field.textfields

import com.fenteno.desktop.ui.custom.controls.field.skins.MaskedTextFieldWithErrorSkin
import com.fenteno.desktop.ui.custom.controls.field.skins.TextFieldWithErrorSkin
import com.fenteno.desktop.utils.copyToBuffer

class MaskedTextFieldWithError(maxLength: Int) : TextFieldWithError(maxLength) {
    override var skinBase: TextFieldWithErrorSkin? = null

    override val fieldSkinBase: MaskedTextFieldWithErrorSkin
        get() {
            if (skinBase == null) {
                MaskedTextFieldWithErrorSkin(this, textFieldHeight).also {
                    // Unlike the other fields, no style class is added back after clearing, so the
                    // control has none once the skin exists.
                    styleClass.clear()
                    skinBase = it
                }
            }
            return skinBase as MaskedTextFieldWithErrorSkin
        }

    init {
        // Because the listener goes through fieldSkinBase, it builds the skin if the value becomes
        // empty before anything else has accessed it.
        valueFieldProperty.addListener { _, _, newValue ->
            if (newValue.isEmpty()) {
                fieldSkinBase.changeNeedCheckState(false)
                fieldSkinBase.changeFieldMaskedState(MaskedTextField.MaskedState.MASKED)
            }
        }
    }

    /**
     * Pressing Tab does nothing extra for this field.
     */
    override fun setFocusOnTabPressed() {}

    override fun validate() {
        val currentText = fieldSkinBase.getCurrentText()

        // An empty valueField is always valid; otherwise the skin's current text is the one that
        // is checked.
        if (valueField.isNotEmpty() && !checkValue(currentText)) {
            setNotValid()
        } else {
            setValid()
        }
    }

    private fun checkValue(value: String): Boolean {
        // Any exception thrown by the skin's check counts as a failed value.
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

    fun getForceShowText(): String {
        return fieldSkinBase.getForceShowText()
    }

    fun getEmptyPlaceholder(): String {
        return fieldSkinBase.getEmptyPlaceholder()
    }

    fun isEmpty(): Boolean {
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

    override fun copyDisabledTextToBuffer() {
        // The field's text is never passed on; only an empty string is copied.
        copyToBuffer("")
    }
}
