package com.fenteno.desktop.base.ui.controls.field.textfields

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.base.ui.controls.field.skins.TextAreaWithErrorSkin
import com.fenteno.desktop.ui.custom.controls.textarea.TextArea
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javax.inject.Inject

/**
 * Компонент, содержащий textArea с заголовком, сообщением об ошибке и возможностью задать количество выводимых символов
 *
 * @property maxLength  количество символов текста в TextArea
 *
 * @property minimumHeight - минимальная высота контрола
 *
 * @property replaceNewLineChar - заменить символ новой строки на пробел
 *
 * @constructor Создает новый объект контрола
 */
class TextAreaWithError(
        val maxLength: Int,
        val minimumHeight: Double,
        val replaceNewLineChar: Boolean = false
) : BaseFieldWithError<TextAreaWithErrorSkin>() {

    /**
     * Базовый скин для контрола TextAreaWithError
     */
    override var skinBase: TextAreaWithErrorSkin? = null

    /**
     * Компонент локализации
     */
    @Inject
    lateinit var localeService: ILocale

    /**
     * JavaFX listeners fire only when the value changes, so the initial true never reaches the
     * skin through bindListeners.
     */
    private val isEditableProperty = SimpleBooleanProperty(true)
    var isEditable: Boolean
        get() = isEditableProperty.get()
        set(value) = isEditableProperty.set(value)

    private val isRequiredProperty = SimpleBooleanProperty(false)
    var isRequired: Boolean
        get() = isRequiredProperty.get()
        set(value) = isRequiredProperty.set(value)

    init {
        // Injection must come first, because localeService is lateinit and validate reads it.
        BaseUIComponent.baseUIComponent.inject(this)
        createDefaultSkin()
        styleClass.add("text-area-with-error")
        isFocusTraversable = false
        bindListeners()
    }

    /**
     * Получить базовый скин для контрола TextAreaWithError
     */
    override val fieldSkinBase: TextAreaWithErrorSkin get() {
        if (skinBase == null) {
            // Building the skin clears the control's style classes. Any class added before the
            // first call is lost, so init adds its own class after createDefaultSkin.
            skinBase = TextAreaWithErrorSkin(this@TextAreaWithError).also { styleClass.clear() }
        }
        // Non-null here, because it is assigned just above when it was null.
        return skinBase!!
    }

    /**
     * Получить textArea
     */
    val textArea: TextArea
        get() = fieldSkinBase.getTextArea()

    /**
     * Получить текущую позицию каретки
     */
    val currentCaretPosition: Int
        get() = fieldSkinBase.getCurrentCaretPosition()

    fun setFocus(focus: Boolean) {
        textArea.setFocus(focus)
    }

    fun bindListeners() {
        isRequiredProperty.addListener { _, _, newValue ->
            fieldSkinBase.changeRequired(newValue)
        }
        // Locking the field disables the text area and dims the label to GREY_60 with a RED_PALE
        // bullet. Unlocking restores GREY_90 and RED.
        isEditableProperty.addListener { _, _, newValue ->
            fieldSkinBase.setDisableTextArea(!newValue)
            if (newValue) {
                setLabelTextParameters(textColor = Colors.GREY_90, bulletColor = Colors.RED)
            } else {
                setLabelTextParameters(textColor = Colors.GREY_60, bulletColor = Colors.RED_PALE)
            }
            fieldSkinBase.pseudoClassStateChanged(deactivateClass, !newValue)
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
        // Checks run in this order: empty while required, then too long, then blank. With
        // maxLength 10, twelve spaces get the length error, not the required one. Blank text
        // passes when the field is not required.
        if (isRequired && valueField.isEmpty()) {
            setErrorTitle(localeService.tr("tickets.required_field"))
            setNotValid()
        } else if (valueField.length > maxLength) {
            setErrorTitle(localeService.tr("tickets.error.subtitle_count_symbols", maxLength))
            setNotValid()
        } else if (isRequired && valueField.trim().isEmpty() && valueField.isNotEmpty()) {
            setErrorTitle(localeService.tr("tickets.required_field"))
            setNotValid()
        } else {
            setValid()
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
     * Установить параметры текста в label
     *
     * @param font  Шрифт
     * @param textColor  Цвет текста
     * @param bulletColor  Цвет * около label
     */
    fun setLabelTextParameters(font: Font? = null, textColor: Color? = null, bulletColor: Color? = null) {
        fieldSkinBase.setLabelTextParameters(font, textColor, bulletColor)
    }

    override fun setFocusOnTabPressed() {
        fieldSkinBase.setFocus()
    }

    /**
     * Установить цвет текста в label
     *
     * @param color  Цвет
     */
    fun setDefaultLabelColor(color: Color) {
        fieldSkinBase.setDefaultLabelColor(color)
    }

    /**
     * Создает контекстное меню для контрола.
     */
    fun createContextMenu() {
        fieldSkinBase.createContextMenu()
    }

    /**
     * Проверка, что фокус находится в текстовом поле
     */
    fun isTextAreaInFocus(): Boolean {
        val textArea = fieldSkinBase.getTextArea()
        return textArea.isFocused
    }

    /**
     * Перевести фокус на текстовое поле
     */
    fun setTextAreaFocus() {
        val textArea = fieldSkinBase.getTextArea()
        textArea.selectRange(textArea.text.length, 0)
        textArea.requestFocus()
    }

    /**
     * Reads the text area's own text, not valueField.
     */
    override fun isFieldEmpty() = textArea.text.isEmpty()

    override fun copyDisabledTextToBuffer() {
        val text = textArea.text
        // Empty text is not copied, so this method leaves the buffer as it was.
        if (text.isNotEmpty()) {
            text.copyToBuffer()
        }
    }
}
