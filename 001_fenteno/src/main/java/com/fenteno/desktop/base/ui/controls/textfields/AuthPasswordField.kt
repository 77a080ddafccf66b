/*
 * Wraps a PasswordTextField in a stack pane with a clickable icon on its right edge that switches
 * the field between mask characters and the plain password. The real password lives in the text
 * field. showMaskContent rewrites only the displayed text and swaps the icon's style classes
 * between show/hide and their error variants. Key filters and a paste-only context menu keep the
 * password from being copied, cut or undone. The onPasswordChanged callback fires only when the
 * real password differs from the last reported one.
 */
package com.fenteno.desktop.base.ui.controls.textfields

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.services.locale.ILocale
import javafx.scene.input.Clipboard
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.layout.Pane
import javafx.scene.layout.StackPane
import javafx.geometry.Insets
import javafx.geometry.Pos
import javax.inject.Inject

open class AuthPasswordField @JvmOverloads constructor(maxLength: Int = 10) : StackPane() {
    /**
     * Filled by the injection call in init; setupLabels reads it, so injection must run before
     * setupLabels or the lateinit access throws.
     */
    @Inject
    lateinit var localeService: ILocale
    val textField = PasswordTextField(maxLength)
    val icon: Pane = Pane().apply { isVisible = false }

    /**
     * The context menu's only item; its enabled state is recomputed each time the menu is
     * requested.
     */
    internal val itemPaste = MenuItem().apply {
        setOnAction {
            textField.paste()
        }
    }
    private var onPasswordChanged: (() -> Unit)? = null
    /**
     * Last password passed to the callback; starting empty means the first typed character
     * triggers it.
     */
    private var previousPass = ""

    init {
        BaseUIComponent.baseUIComponent.inject(this)
        initControls()
        bindListeners()
        setupLabels()
    }

    fun onPasswordChanged(value: () -> Unit) {
        onPasswordChanged = value
    }

    override fun requestFocus() {
        textField.requestFocus()
    }

    private fun initControls() {
        styleClass.add("masked-password-field")

        icon.apply {
            id = "authPasswordMasked"
            accessibleText = "authPasswordMasked"
            toFront()
            maxWidth = 24.0
            minWidth = 24.0
            maxHeight = 24.0
            minHeight = 24.0
            styleClass.addAll("icon")
        }
        // CENTER_RIGHT plus a 12px right margin places the icon inside the field's right edge.
        setAlignment(
            icon,
            Pos.CENTER_RIGHT
        )
        setMargin(
            icon, Insets(0.0, 12.0, 0.0, 0.0)
        )

        textField.apply {
            id = "authPasswordTextField"
            accessibleText = "authPasswordTextField"
            textFormatter = getBaseTextFormatter()
        }

        // The text field is added first so the icon is drawn above it.
        children.addAll(textField, icon)
        showMaskContent()
    }

    fun onTextChangedAfterValidation(newValue: String) {
        // The mask has one character per password character, so the displayed text is empty
        // exactly when the password is.
        icon.isVisible = newValue.isNotEmpty()
        // Compares the real password, not the displayed text, so toggling the mask never fires the
        // callback. Typing "a" fires it once; showing it as plain text leaves "a" unchanged.
        if (getCurrentPassword() != previousPass) {
            onPasswordChanged?.invoke()
            previousPass = getCurrentPassword()
        }
    }

    private fun bindListeners() {
        icon.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                textField.requestFocus()

                // Flips the mode before showMaskContent, which reads isMasked to choose the
                // displayed text and icon.
                with(textField) { isMasked = !isMasked }

                if (!textField.isMasked) {
                    // Clears any selection and puts the caret at the start before the plain text
                    // is shown.
                    textField.selectRange(0, 0)
                }

                showMaskContent()
            }
        }

        textField.addEventFilter(KeyEvent.KEY_PRESSED) {
            // отключаем ctrl+z
            if (it.code == KeyCode.Z && it.isControlDown) {
                it.consume()
            }
        }

        // Replaces the handler that PasswordTextField's init set; both select all on a primary
        // double click.
        textField.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                if (it.clickCount == 2) {
                    textField.selectAll()
                }
            }
        }

        textField.onTextChangedAfterValidation { _, newValue ->
            onTextChangedAfterValidation(newValue)
        }
        // Replaces the default context menu, so no copy or cut entries are offered.
        textField.contextMenu = ContextMenu(itemPaste)
        textField.setOnContextMenuRequested {
            itemPaste.isDisable = !Clipboard.getSystemClipboard().hasString()
        }

        // Ctrl+Insert and Shift+Delete are the alternate copy and cut shortcuts. Consuming them in
        // a filter stops them before the field handles them.
        textField.addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            // отключаем стандартные сочетания клавиш для вырезания и копирования
            if (keyEvent.code == KeyCode.X && keyEvent.isControlDown ||
                keyEvent.code == KeyCode.C && keyEvent.isControlDown ||
                keyEvent.code == KeyCode.INSERT && keyEvent.isControlDown ||
                keyEvent.code == KeyCode.DELETE && keyEvent.isShiftDown
            ) {
                keyEvent.consume()
            }
        }
    }

    private fun setupLabels() {
        itemPaste.text = localeService.tr("app.textaction.paste")
        textField.promptText = localeService.tr("settings.ra.pass_with_ra.field.prompt_text")
    }

    /**
     * Re-reads both translated strings; call after the locale changes.
     */
    fun onLocaleChanged() {
        setupLabels()
    }

    /**
     * With the formatter detached, the text assignment below passes no Change through the
     * formatter hooks, so currentPassword is not rewritten from mask characters. The formatter and
     * inChangeMode are restored at the end.
     */
    fun showMaskContent() {
        textField.apply {
            textFormatter = null
            inChangeMode = false
        }
        if (!textField.isMasked) {
            textField.text = textField.getCurrentPassword()
            // Keeps the error look while switching: the show-error class becomes hide-error,
            // otherwise plain show becomes hide. removeIf matches by substring.
            if (icon.styleClass.contains("icon-show-password-error")) {
                icon.styleClass.removeIf {
                    it.contains("icon-show-password-error")
                }
                icon.styleClass.add("icon-hide-password-error")
            } else {
                if (icon.styleClass.contains("icon-show-password")) {
                    icon.styleClass.removeIf {
                        it.contains("icon-show-password")
                    }
                }
                icon.styleClass.add("icon-hide-password")
            }
            icon.setLocalizedTooltip("profile.password_hide_password")
        } else {
            // "abc" is displayed as "•••".
            textField.text = textField.passwordToMask(textField.getCurrentPassword())
            if (icon.styleClass.contains("icon-hide-password-error")) {
                icon.styleClass.removeIf {
                    it.contains("icon-hide-password-error")
                }
                icon.styleClass.add("icon-show-password-error")
            } else {
                if (icon.styleClass.contains("icon-hide-password")) {
                    icon.styleClass.removeIf {
                        it.contains("icon-hide-password")
                    }
                }
                icon.styleClass.add("icon-show-password")
            }
            icon.setLocalizedTooltip("profile.password_show_password")
        }
        textField.apply {
            inChangeMode = true
            textFormatter = getBaseTextFormatter()
        }
    }

    fun getCurrentPassword() = textField.getCurrentPassword()

    fun isFieldMasked() = textField.isMasked

    fun onDestroy() {
        textField.onDestroy()
    }
}
