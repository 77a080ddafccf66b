/*
 * Wraps a text area in a field that shows a label, a required marker and an error title, and
 * passes every visual change to a TextAreaWithErrorSkin that is built on first use. The editable
 * and required flags live in boolean properties whose listeners push each new state into the skin,
 * so callers change them only through the setters. validate() checks the current value in a fixed
 * order and reports the first failing rule before marking the field invalid.
 */
package com.fenteno.desktop.ui.custom.controls.field.textfields

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.BaseFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.skins.TextAreaWithErrorSkin
import com.fenteno.desktop.ui.custom.controls.textarea.TextArea
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.paint.Color
import javafx.scene.text.Font

class TextAreaWithError(val maxLength: Int, val minimumHeight: Double, val replaceNewLineChar: Boolean = false): BaseFieldWithError<TextAreaWithErrorSkin>() {

    override var skinBase: TextAreaWithErrorSkin? = null
    /**
     * The skin is built on the first read and then reused. Building it also clears styleClass, so
     * any style class added before that first read is lost.
     */
    override val fieldSkinBase: TextAreaWithErrorSkin get() {
        if (skinBase == null) {
            skinBase = TextAreaWithErrorSkin(this)
            styleClass.clear()
        }
        return skinBase!!
    }

    override fun setFocusOnTabPressed() {
        fieldSkinBase.setFocus()
    }

    private val isEditableProperty = SimpleBooleanProperty(true)
    fun isEditable() = isEditableProperty.get()
    fun setEditable(value: Boolean) = isEditableProperty.set(value)

    private val isRequiredProperty = SimpleBooleanProperty(false)
    fun isRequired() = isRequiredProperty.get()
    fun setRequired(value: Boolean) = isRequiredProperty.set(value)

    fun setFocus(focus: Boolean) {
        getTextArea().setFocus(focus)
    }

    /**
     * The "text-area-with-error" class is added after createDefaultSkin() so that a skin created
     * on the first read cannot clear it. Listeners are bound last, so the starting values
     * (editable true, required false) fire no listener.
     */
    init {
        createDefaultSkin()
        styleClass.add("text-area-with-error")
        isFocusTraversable = false
        bindListeners()
    }

    fun bindListeners() {
        isRequiredProperty.addListener{ _, _, newValue ->
            fieldSkinBase.changeRequired(newValue)
        }

        // Turning editing off disables the inner text area, greys the label, pales the bullet and
        // sets the skin's deactivate pseudo-class. Turning it back on reverses all four.
        isEditableProperty.addListener { _, _, newValue->
            fieldSkinBase.setDisableTextArea(!newValue)
            if (newValue) setLabelTextParameters(textColor = Colors.GREY_90, bulletColor = Colors.RED)
            else setLabelTextParameters(textColor = Colors.GREY_60, bulletColor = Colors.RED_PALE)
            fieldSkinBase.pseudoClassStateChanged(deactivateClass, !newValue)
        }
    }

    override fun requestFocus() {
        super.requestFocus()
        fieldSkinBase.setFocus()
    }

    override fun validate() {
        // Only the first matching branch runs. Take maxLength 10 with required set. "" gives the
        // required error, a 12-character text gives the count error, and "   " passes the length
        // check and then gives the required error. When the field is not required, whitespace-only
        // text is valid.
        when {
            (isRequired() && valueField.isEmpty()) -> {
                setErrorTitle(tr("tickets.required_field"))
                setNotValid()
            }
            (valueField.length > maxLength) -> {
                setErrorTitle(tr("tickets.error.subtitle_count_symbols", maxLength))
                setNotValid()
            }
            (isRequired()) && valueField.trim().isEmpty() && valueField.isNotEmpty() -> {
                setErrorTitle(tr("tickets.required_field"))
                setNotValid()
            }
            else -> {
                setValid()
            }
        }
    }

    fun setErrorTitle(errorTitle: String) {
        fieldSkinBase.setErrorTitle(errorTitle)
    }

    fun setLabelTextParameters(font: Font? = null, textColor: Color? = null, bulletColor: Color? = null) {
        fieldSkinBase.setLabelTextParameters(font, textColor, bulletColor)
    }

    fun getTextArea(): TextArea = fieldSkinBase.getTextArea()

    fun getCurrentCaretPosition() = fieldSkinBase.getCurrentCaretPosition()

    fun setDefaultLabelColor(color: Color) {
        fieldSkinBase.setDefaultLabelColor(color)
    }

    fun createContextMenu() = fieldSkinBase.createContextMenu()

    fun isTextAreaInFocus() = fieldSkinBase.getTextArea().isFocused

    /**
     * The text length is passed as the first bound and 0 as the second before focus is requested,
     * so the selection spans the whole text.
     */
    fun setTextAreaFocus() {
        fieldSkinBase.getTextArea().selectRange(fieldSkinBase.getTextArea().text.length, 0)
        fieldSkinBase.getTextArea().requestFocus()
    }

    /**
     * Nothing is copied when the area is empty, so the buffer keeps its previous content.
     */
    override fun copyDisabledTextToBuffer() {
        if (getTextArea().text.isNotEmpty()) {
            copyToBuffer(getTextArea().text)
        }
    }

    override fun isFieldEmpty(): Boolean {
        return getTextArea().text.isEmpty()
    }
}
