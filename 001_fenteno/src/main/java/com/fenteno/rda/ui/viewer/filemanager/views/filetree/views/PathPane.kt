/*
 * Shows a path bar made of a back button and a box that holds a home button and an editable text
 * field. When the field is not focused, it shows originalText shortened from the left with "..."
 * so that it fits the field's width. When it gains focus, it shows the full text and the box takes
 * an active style. When it loses focus, the saved text and the ellipsis come back. Navigation goes
 * through the openPath, openFolder and moveToHomeDirection callbacks, which onDestroy clears
 * together with the listeners.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.views

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.style.Icons
import javafx.beans.value.ChangeListener
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

class PathPane(
	homePath: String
) : HBox(){
	
	/**
	 * Kept mutable so onLocaleChange can replace it; the field text is compared against it to tell
	 * when the home path is showing.
	 */
	private var homePath = homePath
	
	private val backButton = IconButton().apply {
		icon = Icons["file-manager-arrow-back"]
		setPrefWidth(24.0)
		setPrefHeight(24.0)
		// Starts disabled until setDisableControlButtons(false) enables it.
		disableProperty().set(true)
		setMargin(this, Insets(2.0, 0.0, 2.0, 0.0))
	}

	private val homeButton = IconButton().apply {
		icon = Icons["file-manager-home"]
		setPrefWidth(16.0)
		setPrefHeight(16.0)
		cursor = Cursor.DEFAULT
	}

	private val pathField =
		TextField(255).apply {
			this.id = "pathField"
			accessibleText = "pathField"
			styleClass.removeAll("text-input", "text-field")
			styleClass.addAll("size-14")
			isFocusTraversable = false
			HBox.setHgrow(this, Priority.ALWAYS)
			prefHeight = 28.0
			maxHeight = 28.0
			cursor = Cursor.TEXT
			
			// Re-fits the ellipsis on every resize, but only while unfocused, so text being edited
			// is left untouched.
			widthProperty().addListener { _, _, _ ->
				if (!isFocused) {
					this@PathPane.applyLeadingEllipsis(this)
				}
			}
			
		}
	
	// Shortens the path from the left with "..." until it fits into the field width.
	private fun applyLeadingEllipsis(textField: TextField){
		// Before layout the width is zero, so every candidate would fail and the last segment
		// would be cut down to one character.
		if(textField.width == 0.0) return
		
		if (originalText.isEmpty()) return
		
		val ellipsis = "..."
		val pathParts = originalText.split("/")
		
		// Keeps a 10 px margin inside the field; the same margin applies to every later check.
		if (computeTextWidth(FontUtils.FONT_14, originalText, 0.0) <= (textField.width - 10)) {
			textField.text = originalText
			return
		}

		// For "/home/user/docs" the parts are "", "home", "user", "docs", so the candidates are
		// the full path, then ".../home/user/docs", ".../user/docs" and ".../docs"; the first one
		// that fits is used.
		for (i in pathParts.indices) {
			val candidate =
				if (i == 0) pathParts.subList(i, pathParts.size).joinToString("/")
				else {
					"$ellipsis/" + pathParts.subList(i, pathParts.size).joinToString("/")
				}
			
			if (computeTextWidth(FontUtils.FONT_14, candidate, 0.0) <= (textField.width - 10)) {
				textField.text = candidate
				return
			}
		}
		
		// If even ".../last" is too wide, characters are dropped from the front of the last
		// segment, keeping at least one.
		var currentLastPart = pathParts.last()
		while (computeTextWidth(FontUtils.FONT_14, "$ellipsis/$currentLastPart", 0.0) > (textField.width - 10) &&
			currentLastPart.length > 1) {
			currentLastPart = currentLastPart.substring(1)
		}
		
		textField.text = "$ellipsis/$currentLastPart"
	}
	
	val pathBox = HBox().apply {
		prefHeight = 28.0
		maxHeight = 28.0
		styleClass.addAll("path-pane")
		spacing = 4.0
	}

	/**
	 * Set to the full text on focus and written back on blur, so typed text that was never
	 * submitted with Enter is discarded.
	 */
	private var tempPath = ""
	/**
	 * Full, untruncated path; the field itself may show the shortened form.
	 */
	private var originalText = ""
	var moveToHomeDirection: (()-> Unit)? = null
	var openFolder: ((String) -> Unit)? = null
	var openPath: ((String) -> Unit)? = null

	private fun bindListener() {
		pathField.setOnMouseClicked {
			if(pathField.text == this.homePath) pathField.text = ""
		}

		pathField.setOnAction {
			openPath?.invoke(pathField.text)
		}
		
		// The path box follows the pane's width, so the field's Hgrow has room to stretch.
		pathBox.prefWidthProperty().bind(widthProperty())

		homeButton.setOnMouseLeftClicked {
			moveToHomeDirection?.invoke()
			homeButton.requestFocus()
		}

		pathField.hoverProperty().addListener(hoverListener)
		pathField.focusedProperty().addListener(focusListener)

		backButton.setOnMouseLeftClicked {
			// Passes ".." to ask the host to open the parent folder.
			openFolder?.invoke("..")
		}
	}
	
	/**
	 * Applies the hover style only when the active style is absent, so focus styling wins over
	 * hover.
	 */
	private val hoverListener = ChangeListener<Boolean> { _, _, newValue ->
		if (newValue) {
			if (!pathBox.styleClass.contains("path-pane-active")) {
				pathBox.styleClass.removeAll("path-pane")
				pathBox.styleClass.addAll("path-pane-hover")
			}
		} else {
			pathBox.styleClass.removeAll("path-pane-hover")
			pathBox.styleClass.addAll("path-pane")
		}
	}
	
	private val focusListener = ChangeListener<Boolean> { _, _, newValue ->
		if (newValue) {
			// Shows the full path for editing before the text is saved into tempPath.
			pathField.text = originalText
			tempPath = pathField.text
			pathBox.styleClass.removeAll("path-pane", "path-pane-hover")
			pathBox.styleClass.addAll("path-pane-active")
		} else {
			pathField.text = tempPath
			pathBox.styleClass.removeAll("path-pane-active")
			pathBox.styleClass.addAll("path-pane")
			applyLeadingEllipsis(pathField)
		}
	}

	init {
		styleClass.addAll("background-white")
		maxHeight = 36.0
		minHeight = 36.0
		spacing = 6.0
		alignment = Pos.TOP_LEFT

		pathBox.children.addAll(homeButton, pathField)

		children.addAll(backButton, pathBox)

		bindListener()
	}
	
	fun onLocaleChange(homePath: String) {
		// Swaps the text only while the field shows the old home path, so a real folder path stays
		// as it is.
		if (pathField.text == this.homePath) {
			pathField.text = homePath
			tempPath = homePath
			originalText = homePath
		}
		this.homePath = homePath
	}

	fun setPath(path: String){
		originalText = path
		pathField.text = originalText
		if (!pathField.isFocused) {
			applyLeadingEllipsis(pathField)
		}
		// Any new path re-enables the field.
		disablePathPane = false
	}
	
	fun setDisableControlButtons(disable: Boolean) {
		backButton.disableProperty().set(disable)
	}

	var disablePathPane: Boolean
		get() = pathField.disableProperty().get()
		set(disable) {
			pathField.disableProperty().set(disable)
		}

	fun onDestroy() {
		moveToHomeDirection = null
		openPath = null
		openFolder = null
		this.pathBox.prefWidthProperty().unbind()
		homeButton.setOnMouseClicked(null)
		backButton.setOnMouseClicked(null)
		pathField.hoverProperty().removeListener(hoverListener)
		pathField.focusedProperty().removeListener(focusListener)
	}
}
