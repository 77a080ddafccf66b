/*
 * Provides a single-line text field with a label and an error subtitle. It builds its
 * TextFieldWithErrorSkin on first use and sends all label, content and error updates through it.
 * Each change to the value runs validate() again, so the error state follows the text as it is
 * typed. The editable and required properties push their state into the skin through listeners.
 * Subclasses can add a rule through validateAlgorithm and replace the menu through
 * createContextMenu.
 */
package com.fenteno.desktop.ui.custom.controls.field.textfields

import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.BaseFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.skins.TextFieldWithErrorSkin
import com.fenteno.desktop.utils.copyToBuffer
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.paint.Color
import javafx.scene.text.Font

open class TextFieldWithError(val maxLength: Int, protected val textFieldHeight: Double = 36.0): BaseFieldWithError<TextFieldWithErrorSkin>() {

    override var skinBase: TextFieldWithErrorSkin? = null
    /**
     * The skin is built lazily with textFieldHeight (36.0 by default) and cached. Building it
     * clears styleClass, so only classes added after the first read survive.
     */
    override fun getFieldSkinBase(): TextFieldWithErrorSkin {
        if (skinBase == null) {
            skinBase = TextFieldWithErrorSkin(this, textFieldHeight)
            styleClass.clear()
        }
        return skinBase!!
    }

    override fun setFocusOnTabPressed() {
    }

    private val isEditableProperty = SimpleBooleanProperty(true)
    fun isEditable() = isEditableProperty.get()
    fun setEditable(value: Boolean) = isEditableProperty.set(value)
    fun isEditableProperty() = isEditableProperty

    private val isRequiredProperty = SimpleBooleanProperty(false)
    fun isRequired() = isRequiredProperty.get()
    fun setRequired(value: Boolean) = isRequiredProperty.set(value)
    fun isRequiredProperty() = isRequiredProperty

    /**
     * The skin is created first because every listener and the context-menu setup read it. The
     * style class is added after the skin exists, so the clear in the getter does not remove it.
     */
    init {
        createDefaultSkin()
        bindListeners()
        styleClass.add("text-field-with-error")
        createDisabledFieldContextMenu()
        isRequiredProperty.addListener{ _, _, newValue ->
            getFieldSkinBase().changeRequired(newValue)
        }
    }

    private fun bindListeners() {
        labelProperty.addListener { _, _, newValue ->
            getFieldSkinBase().getLabel()?.text = newValue
        }

        // The old and new values are ignored: each change validates the current valueField, so the
        // error state and subtitle update as the user types.
        valueFieldProperty().addListener { _, _, _ ->
            validate()
        }

        // Any current error is cleared before the field is enabled or disabled, so a field that
        // becomes read-only never keeps a stale error. The pseudo-class is set on this control
        // itself.
        isEditableProperty.addListener { _, _, newValue->
            if (isFieldInErrorState) {
                setValid()
            }
            getFieldSkinBase().enableTextFieldContent(newValue)
            if (newValue) setLabelTextParameters(textColor = Colors.GREY_90)
            else setLabelTextParameters(textColor = Colors.GREY_60)
            pseudoClassStateChanged(deactivateClass, !newValue)
        }
    }

    override fun requestFocus() {
        super.requestFocus()
        getFieldSkinBase().setFocus()
    }

    override fun validate() {
        // Branches are tried in order and only the first match runs. With maxLength 5, "abcdef"
        // gets the count error before validateAlgorithm is asked. A validateAlgorithm failure sets
        // no subtitle, so the subclass must set its own. Whitespace-only text such as "  " fails
        // even when the field is not required.
        when {
            (isRequired() && valueField.isEmpty()) -> {
                setErrorSubtitle(tr("profile.error.subtitle_empty_field"))
                setNotValid()
            }
            (valueField.length > maxLength) -> {
                setErrorSubtitle(tr("profile.error.subtitle_count_symbols", maxLength))
                setNotValid()
            }
            !validateAlgorithm(valueField) -> {
                setNotValid()
            }
            valueField.trim().isEmpty() && valueField.isNotEmpty() -> {
                setErrorSubtitle(tr("profile.error.subtitle_empty_field"))
                setNotValid()
            }
            else -> {
                setValid()
            }
        }
    }

    /**
     * The skin's content must be a TextField; any other content makes the cast throw.
     */
    open fun createContextMenu() {
        with(getFieldSkinBase()) {
            (getContent() as TextField).contextMenu = createContextMenu(getContent() as TextField)
        }
    }

    fun setErrorTitle(errorTitle: String) {
        getFieldSkinBase().setErrorTitle(errorTitle)
    }

    fun setErrorSubtitle(errorSubtitle: String = tr("profile.error.subtitle_default")) {
        getFieldSkinBase().setErrorSubtitle(errorSubtitle)
    }

    fun setLabelTextParameters(font: Font? = null, textColor: Color? = null) {
        getFieldSkinBase().setLabelTextParameters(font, textColor)
    }

    fun setDefaultLabelColor(color: Color) {
        getFieldSkinBase().setDefaultLabelColor(color)
    }

    fun getCurrentText() = (getFieldSkinBase().getContent() as TextField).text

    // Extra validation hook for subclasses; the plain field accepts any text.
    open fun validateAlgorithm(text: String) = true

    override fun copyDisabledTextToBuffer() {
        // Password fields are never copied, and an empty text leaves the buffer unchanged.
        if (this !is PasswordTextFieldWithError) {
            if (getCurrentText().isNotEmpty()) {
                copyToBuffer(getCurrentText())
            }
        }
    }

    override fun isFieldEmpty(): Boolean {
        return getCurrentText().isEmpty()
    }
}
