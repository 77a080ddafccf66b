/*
 * Skin for a password field with an error block, where a StackPane overlays a show/hide icon on
 * the right edge of a PasswordTextField. The field keeps the real password apart from its shown
 * text. showMaskContent rewrites the shown text as either that password or its masked form, and it
 * swaps the icon's style classes and tooltip to match. Listeners keep the control's valueField
 * equal to the real password and show the icon only while the field has text.
 */
package com.fenteno.desktop.base.ui.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.field.textfields.PasswordTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.ui.custom.controls.field.skins.TextFieldWithErrorSkin
import com.fenteno.desktop.base.ui.controls.textfields.PasswordTextField
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.style.Colors
import javafx.event.EventHandler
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

    companion object {
        private const val ICON_SIZE = 24.0
    }

    override var label: RequiredLabel? = RequiredLabel(
        font = FontUtils.FONT_14,
        textColor = Colors.GREY_80)
        .apply {
            id = "labelFieldWithError"
            VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
        }
    var passwordTextField: PasswordTextField = PasswordTextField()

    /**
     * The icon is fixed at 24×24 by equal min and max sizes and stays hidden until the field has
     * text.
     */
    val icon: Pane = Pane().apply {
        isVisible = false
        id = "authPasswordMasked"
        accessibleText = "authPasswordMasked"
        toFront()
        maxWidth = ICON_SIZE
        minWidth = ICON_SIZE
        maxHeight = ICON_SIZE
        minHeight = ICON_SIZE
        styleClass.addAll("icon")
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)

        StackPane.setMargin(this, Insets(0.0, 12.0, 0.0, 0.0))
        // The flag flips before showMaskContent runs, because that method reads isMasked to pick
        // the shown text; revealing also clears any selection and puts the caret at the start.
        onMouseClicked = EventHandler {
            passwordTextField.run {
                requestFocus()
                isMasked = !isMasked
                if (!isMasked) selectRange(0, 0)
            }
            showMaskContent()
        }
    }

    override var content: Node? = StackPane().apply {
        children.addAll( passwordTextField, icon)
    }

    override var description: Label? = null

    init {
        super.createRootPane(skinnable.isFieldInErrorState())

        passwordTextField.onTextChangedAfterValidation  {  _, newText ->
            icon.isVisible = newText.isNotEmpty()
        }

        // This is called once so that the shown text, the icon style class and the tooltip match
        // the initial isMasked value.
        showMaskContent()

        // Each text change, including the swap done in showMaskContent, copies the real password
        // to valueField rather than the shown text, which may be masked.
        passwordTextField.textProperty().addListener { _,_,_ ->
            skinnable.run {
                this.valueField = passwordTextField.getCurrentPassword()
            }
        }
    }

    /** The prompt goes to the password field inside the pane, not to the pane. */
    override fun setPromptText(text: String?) {
        text?.let { passwordTextField.promptText = it }
    }

    /**
     * Removes the formatter and clears inChangeMode while the shown text is replaced, then
     * restores both. This keeps the swap out of the formatter.
     */
    private fun showMaskContent() {
        passwordTextField.run {
            textFormatter = null
            inChangeMode = false

            // When unmasked, the password is being revealed: the real password becomes the shown
            // text and the icon takes the hide class.
            if (!passwordTextField.isMasked) {
                passwordTextField.text = getCurrentPassword()
                icon.run {
                    styleClass.remove("icon-show-password")
                    styleClass.add("icon-hide-password")
                    setLocalizedTooltip("profile.password_hide_password")
                }
            } else {
                // When masked, the shown text is the masked form of the real password and the icon
                // takes the show class.
                passwordTextField.text = passwordTextField.passwordToMask(getCurrentPassword())
                icon.run {
                    styleClass.remove("icon-hide-password")
                    styleClass.add("icon-show-password")
                    setLocalizedTooltip("profile.password_show_password")
                }
            }
            passwordTextField.inChangeMode = true
            passwordTextField.textFormatter = passwordTextField.getBaseTextFormatter()
        }
    }
}
