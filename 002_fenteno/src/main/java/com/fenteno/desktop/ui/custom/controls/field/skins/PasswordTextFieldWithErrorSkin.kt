/*
 * Builds a labelled password input with error display on top of the text-field-with-error skin,
 * using a stack pane to layer a show/hide icon over a PasswordTextField. Clicking the icon flips
 * masking, then calls showMaskContent, which rewrites the displayed text from the current password
 * and swaps the icon's style class and tooltip. Every text change copies the unmasked password
 * into the control's valueField. The icon is visible only while the field holds text.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.textfields.PasswordTextField
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.ui.custom.controls.field.textfields.PasswordTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.layout.Pane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class PasswordTextFieldWithErrorSkin(
    override val control: PasswordTextFieldWithError,
    textFieldHeight: Double
) : TextFieldWithErrorSkin(control, textFieldHeight) {

    override var label: RequiredLabel? = RequiredLabel(
        font = FontUtils.FONT_14,
        textColor = Colors.GREY_80,
    ).apply {
        id = "labelFieldWithError"
        VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
    }

    var passwordTextField = PasswordTextField()

    val icon = Pane().apply {
        isVisible = false
        id = "authPasswordMasked"
        accessibleText = "authPasswordMasked"
        val widthHeightPixels = ICON_SIZE
        this.toFront()
        this.maxWidth = widthHeightPixels
        this.minWidth = widthHeightPixels
        this.maxHeight = widthHeightPixels
        this.minHeight = widthHeightPixels
        this.styleClass.addAll("icon")
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 12.0, 0.0, 0.0))
        // Toggles between the masked and plain password view
        this.setOnMouseClicked {
            this@PasswordTextFieldWithErrorSkin.passwordTextField.requestFocus()
            // Focus is requested before the flip. When the password becomes visible, the selection
            // collapses to the start.
            this@PasswordTextFieldWithErrorSkin.passwordTextField.isMasked = !passwordTextField.isMasked
            if (!passwordTextField.isMasked) {
                passwordTextField.selectRange(0, 0)
            }
            showMaskContent()
        }
    }

    override var content: Node? = StackPane().also {
        it.children.addAll(passwordTextField, icon)
    }

    override var description: Label? = null

    init {
        // This runs after this class's property initializers, so the base root pane is built with
        // the overridden label, content and description, and it is passed the control's current
        // error flag.
        super.createRootPane(skinnable.isFieldInErrorState())
        passwordTextField.onTextChangedAfterValidation { _, newValue ->
            icon.isVisible = newValue.isNotEmpty()
        }
        showMaskContent()
        // This stores getCurrentPassword rather than the displayed text, which may be the masked
        // form.
        passwordTextField.textProperty()
            .addListener { _, _, _ ->
                skinnable.valueField = passwordTextField.getCurrentPassword()
            }
    }

    /**
     * A null prompt leaves the existing prompt text in place.
     */
    override fun setPromptText(text: String?) {
        if (text != null) {
            passwordTextField.promptText = text
        }
    }

    private fun showMaskContent() {
        // The formatter is detached and inChangeMode is cleared while the text is replaced
        // programmatically. Both are restored at the end, so the swap between masked and plain
        // text bypasses the formatter.
        passwordTextField.textFormatter = null
        passwordTextField.inChangeMode = false
        if (!passwordTextField.isMasked) {
            passwordTextField.text = passwordTextField.getCurrentPassword()
            icon.styleClass.remove("icon-show-password")
            icon.styleClass.add("icon-hide-password")
            icon.setLocalizedTooltip("profile.password_hide_password")
        } else {
            passwordTextField.text = passwordTextField.passwordToMask(passwordTextField.getCurrentPassword())
            icon.styleClass.remove("icon-hide-password")
            icon.styleClass.add("icon-show-password")
            icon.setLocalizedTooltip("profile.password_show_password")
        }
        passwordTextField.inChangeMode = true
        passwordTextField.textFormatter = passwordTextField.getBaseTextFormatter()
    }

    companion object {
        /**
         * The icon is fixed to a 24-pixel square through its min and max sizes.
         */
        private const val ICON_SIZE = 24.0
    }
}
