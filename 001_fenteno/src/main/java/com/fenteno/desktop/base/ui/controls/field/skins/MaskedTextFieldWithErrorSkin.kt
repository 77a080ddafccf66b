/*
 * Skin for a masked text field with a single error line. It builds a MaskedTextField as the
 * content and a red label as the error block. Initialization then runs in order: dependency
 * injection, the root pane from the control's current error state, and a localized deadline-format
 * message in the error label. Most public methods forward to the inner masked field, so its mask,
 * state and check flag live there and not on the control.
 */
package com.fenteno.desktop.base.ui.controls.field.skins

import com.fenteno.desktop.ui.custom.controls.field.skins.TextFieldWithErrorSkin
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextField
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextFieldWithError
import com.fenteno.desktop.services.locale.ILocale
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.layout.VBox
import javax.inject.Inject

class MaskedTextFieldWithErrorSkin(
	override val control: MaskedTextFieldWithError,
	textFieldHeight: Double
) : TextFieldWithErrorSkin(control, textFieldHeight) {
	
	/** Текстовое поле для ошибки */
	private val errorLabel: Label = Label().apply {
		id = "labelError"
		isManaged = false
		styleClass.addAll("color-red", "size-14", "error-block-textarea")
		VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
	}
	
	/** Текстовое поле с маской */
	private val maskedTextField: MaskedTextField =
		MaskedTextField(skinnable.maxLength).apply {
			id = "ticketDeadline"
			// The two-way binding keeps the inner text and the control's value property equal; in
			// JavaFX the field's text first takes the property's current value.
			textProperty().bindBidirectional(skinnable.valueFieldProperty())
			VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
		}
	
	/** Контент текстового поля */
	override var content: Node? = maskedTextField
	
	/**
	 * Блок с текстом об ошибке
	 */
	override var errorBlock: Node? = errorLabel
	
	/** Сервис локализации */
	@Inject
	lateinit var localeService: ILocale
	
	//region  Инициализация
	init {
		// Injection has to come before setupLabel, because reading the lateinit localeService
		// earlier throws UninitializedPropertyAccessException.
		BaseUIComponent.baseUIComponent.inject(this)
		// By this point the content and errorBlock initializers above have run, so the root pane
		// is built from the masked field and the error label.
		super.createRootPane(skinnable.isFieldInErrorState())
		skinnable.styleClass.add("text-field-with-error")
		setupLabel()
	}
	//endregion
	
	
	//region  Установки/Обновления (Публичные)
	
	override fun setPromptText(text: String?) {
		// A null prompt is ignored, so the field keeps its previous prompt.
		text?.let { maskedTextField.setPromptTextToField(it) }
	}
	
	fun setupLabel() {
		errorLabel.text = localeService.tr("tickets.error_deadline_format")
	}
	
	/**
	 * Проверка [Строки][String] на заданию маске в [maskedTextField]
	 *
	 * @param value текст для проверки
	 * @return true - соответствует маске, false нет
	 */
	fun checkValue(value: String = ""): Boolean =
		maskedTextField.checkValue(value)
	
	fun getCurrentText(): String =
		maskedTextField.text
	
	fun setMask(mask: String) {
		maskedTextField.mask = mask
	}
	
	fun setText(text: String) {
		maskedTextField.setText(text)
	}
	
	fun forceShowText(text: String) {
		maskedTextField.forceShowText(text)
	}
	
	fun getForceShowText(): String =
			maskedTextField.forceShowText
	
	fun getEmptyPlaceholder(): String =
		maskedTextField.emptyMaskPlaceholder
	
	/**
	 * Устанавливает текст ошибки
	 */
	fun setErrorText(text: String) {
		// This replaces the localized message from setupLabel until setupLabel runs again.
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
	
	fun changeFieldMaskedState(maskedState: MaskedTextField.MaskedState) {
		maskedTextField.state = maskedState
		// The state is always stored, but the masked-state hook runs only when the new state is
		// MASKED, even if it already was.
		if (maskedState == MaskedTextField.MaskedState.MASKED) maskedTextField.onChangeToMaskedState()
	}
	//endregion
}
