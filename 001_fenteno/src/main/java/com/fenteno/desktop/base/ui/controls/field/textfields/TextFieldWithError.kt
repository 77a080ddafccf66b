package com.fenteno.desktop.base.ui.controls.field.textfields

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.skins.TextFieldWithErrorSkin
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javax.inject.Inject

/**
 * Компонент, содержащий текстовое поле с заголовком, сообщением об ошибке и возможностью задать количество выводимых символов
 *
 * @property maxLength  количество символов текста в TextField
 *
 * @constructor Создает новый объект контрола
 */
open class TextFieldWithError(
        val maxLength: Int,
        protected val textFieldHeight: Double = 36.0
) : BaseFieldWithError<TextFieldWithErrorSkin>() {

    /**
     * Базовый скин для контрола TextFieldWithError
     */
    override var skinBase: TextFieldWithErrorSkin? = null

    /**
     * Компонент локализации
     */
    @Inject
    lateinit var localeService: ILocale

    val isEditableProperty = SimpleBooleanProperty(true)
    var isEditable: Boolean
        get() = isEditableProperty.get()
        set(value) = isEditableProperty.set(value)

    val isRequiredProperty = SimpleBooleanProperty(false)
    var isRequired: Boolean
        get() = isRequiredProperty.get()
        set(value) = isRequiredProperty.set(value)

    init {
        // Must precede the call below, which already reads the lateinit localeService.
        BaseUIComponent.baseUIComponent.inject(this)
        createDefaultSkin()
        bindListeners()
        styleClass.add("text-field-with-error")
        createDisabledFieldContextMenu(localeService.tr("app.textaction.copy"))
        // Listeners fire only on change, so the initial false is never pushed to the skin.
        isRequiredProperty.addListener { _, _, newValue ->
            fieldSkinBase.changeRequired(newValue)
        }
    }

    /**
     * Tab focus is left empty on purpose, so pressing Tab moves nothing here.
     */
    override fun setFocusOnTabPressed() {

    }

    /**
     * Получить базовый скин для контрола TextFieldWithError
     */
    override val fieldSkinBase: TextFieldWithErrorSkin
        get() {
            if (skinBase == null) {
                // Building the skin clears the control's style classes. The class added in init
                // survives only because it is added after createDefaultSkin.
                skinBase = TextFieldWithErrorSkin(this@TextFieldWithError, textFieldHeight).also { styleClass.clear() }
            }
            return skinBase!!
        }

    private fun bindListeners() {
        labelProperty.addListener { _, _, newValue ->
            fieldSkinBase.label?.text = newValue
        }
        // Every value change re-runs validate, so errors appear while typing.
        valueFieldProperty().addListener { _, _, _ ->
            validate()
        }
        isEditableProperty.addListener { _, _, newValue ->
            if (isFieldInErrorState()) {
                setValid()
            }
            fieldSkinBase.enableTextFieldContent(newValue)
            if (newValue) {
                setLabelTextParameters(textColor = Colors.GREY_90)
            } else {
                setLabelTextParameters(textColor = Colors.GREY_60)
            }
            pseudoClassStateChanged(deactivateClass, !newValue)
        }
    }

    /**
     * Установить фокус
     */
    override fun requestFocus() {
        super.requestFocus()
        fieldSkinBase.setFocus()
    }

    /**
     * Валидация
     */
    override fun validate() {
        // Required and length checks come first, and validateAlgorithm only runs when they pass. A
        // false result sets no subtitle here, so the subclass must supply the message. The blank
        // check ignores isRequired: with isRequired false, "  " still fails with the empty-field
        // subtitle.
        if (isRequired && valueField.isEmpty()) {
            setErrorSubtitle(localeService.tr("profile.error.subtitle_empty_field"))
            setNotValid()
        } else if (valueField.length > maxLength) {
            setErrorSubtitle(localeService.tr("profile.error.subtitle_count_symbols", maxLength))
            setNotValid()
        } else if (!validateAlgorithm(valueField)) {
            setNotValid()
        } else if (valueField.trim().isEmpty() && valueField.isNotEmpty()) {
            setErrorSubtitle(localeService.tr("profile.error.subtitle_empty_field"))
            setNotValid()
        } else {
            setValid()
        }
    }

    /**
     * Создает контекстное меню для текстового поля контрола.
     */
    open fun createContextMenu() {
        with(fieldSkinBase) {
            (content as TextField).contextMenu = createContextMenu(content as TextField)
        }
    }

    /**
     * Установить заголовок с сообщением об ошибке
     *
     * @param errorTitle  Сообщение об ошибке
     */
    fun setErrorTitle(errorTitle: String) {
        fieldSkinBase.setErrorTitle(errorTitle)
    }

    /**
     * Установить подзаголовок с сообщением об ошибке
     *
     * @param errorSubtitle Сообщение об ошибке
     */
    fun setErrorSubtitle(errorSubtitle: String = localeService.tr("profile.error.subtitle_default")) {
        fieldSkinBase.setErrorSubtitle(errorSubtitle)
    }

    /**
     * Установить параметры для label
     *
     * @param font  Шрифт
     * @param textColor  Цвет текста
     */
    fun setLabelTextParameters(font: Font? = null, textColor: Color? = null) {
        fieldSkinBase.setLabelTextParameters(font, textColor)
    }

    /**
     * Установить цвет шрифта label
     *
     * @param color  Цвет
     */
    fun setDefaultLabelColor(color: Color) {
        fieldSkinBase.setDefaultLabelColor(color)
    }

    /**
     * Возвращает текущий текст в текстовом поле
     */
    fun getCurrentText() = (fieldSkinBase.content as TextField).text

    /**
     * Валидация текста в текстовом поле. Возвращает всегда true и должна использоваться в потомках
     */
    open fun validateAlgorithm(text: String): Boolean = true

    override fun isFieldEmpty() = getCurrentText().isEmpty()

    override fun copyDisabledTextToBuffer() {
        // Password fields never copy their text, even when disabled.
        if (this !is PasswordTextFieldWithError) {
            if (getCurrentText().isNotEmpty()) {
                getCurrentText().copyToBuffer()
            }
        }
    }
}
