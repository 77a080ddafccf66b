/*
 * Builds the error block that field skins show under a control. It is a padded VBox: its first row
 * pairs a 24×24 attention icon with a title label, and its second row holds a subtitle label. The
 * subtitle's left margin of 34 equals the icon's 24 plus the title's 10, so the subtitle lines up
 * under the title text. The layout is fixed when the skin is created, and the two setters change
 * only the label text.
 */
package com.fenteno.desktop.base.ui.controls.field.skins

import com.fenteno.desktop.ui.custom.controls.field.skins.BaseFieldWithErrorSkin
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Control
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox

abstract class FieldWithErrorSkin<T : Control>(override val control: T) :
	BaseFieldWithErrorSkin<T>(control) {
	/**
	 *  Текстовое поле для заголовка текста об ошибке
	 */
	private val errorTitle: Label = Label().apply {
		id = "errorTitleFieldWithError"
		styleClass.addAll("medium", "color-grey-90", "size-14")
		HBox.setMargin(this, Insets(2.20 , 0.0  ,0.0 ,10.0))
	}
	
	/**
	 *  Текстовое поле для описаниея текста об ошибке
	 */
	private val errorSubtitle: Label = Label().apply {
		id = "errorSubtitleFieldWithError"
		styleClass.addAll("size-14")
		VBox.setMargin(this, Insets(6.0, 0.0, 0.0, 34.0))
	}
	
	
	/**
	 * Блок с текстом об ошибке
	 */
	override var errorBlock: Node? = VBox().apply {
		id = "errorBlockFieldWithError"
		styleClass.addAll("error-block-text-field")
		// While unmanaged, the block takes no space in its parent's layout, whatever its
		// visibility, until something sets it managed.
		isManaged = false
		padding = Insets(16.0)
		
		children.addAll(
				HBox().apply {
					children.addAll(
							IconButton().apply { prefWidth = 24.0; prefHeight = 24.0; icon = Icons["profile-attention"] },
							errorTitle
							)
				},
				errorSubtitle
		               )
		
		VBox.setMargin(this, Insets(16.0, 0.0, 0.0, 0.0))
	}
	
	/**
	 *  Установка заголовка для [errorTitle]
	 *
	 */
	fun setErrorTitle(errorTitleText : String) {
		errorTitle.text = errorTitleText
	}
	
	/**
	 *  Установка заголовка для [errorSubtitle]
	 *
	 */
	fun setErrorSubtitle(errorSubtitleText : String) {
		errorSubtitle.text = errorSubtitleText
	}
}
