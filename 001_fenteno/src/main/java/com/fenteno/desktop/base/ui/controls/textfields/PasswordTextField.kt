/*
 * A text field that keeps the real password in a StringBuilder and mirrors each edit into it from
 * the formatter hooks. While masked, endActions swaps inserted text for mask characters. The
 * displayed text and the stored password therefore have the same length, and a change's range
 * indexes both. copy() does nothing, and Ctrl+Z is filtered out.
 */
package com.fenteno.desktop.base.ui.controls.textfields

import javafx.scene.control.TextFormatter
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton

class PasswordTextField @JvmOverloads constructor(maxLength: Int = 10) : TextField(maxLength) {

    private val currentPassword = StringBuilder()
    private var maskChar = '•'
    var isMasked = true
    /**
     * AuthPasswordField clears this while it rewrites the displayed text and sets it back
     * afterwards.
     */
    var inChangeMode = true

    init {
        // отключаем ctrl+z
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code == KeyCode.Z && it.isControlDown) {
                it.consume()
            }
        }

        setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                if (it.clickCount == 2) {
                    selectAll()
                }
            }
        }
    }

    /**
     * Переопределяем copy(), чтобы не было стандартного поведения
     */
    override fun copy() {}

    override fun formatterReplace(c: TextFormatter.Change): Boolean {
        val (startSelection, endSelection) = getStartEndSelection()
        // Reads the selection from the real password, since the displayed text may be mask
        // characters.
        val lastSelectedText = currentPassword.substring(startSelection, endSelection)
        val isSame = isSameReplacedText(c, lastSelectedText, startSelection, endSelection)
        if (isSame) {
            // если замена совпадает с выделенным текстом, пароль не меняем и оставляем курсор на месте
            positionCaret(caretPosition)
        } else {
            // Example: password "abcd", range 1..3, text "X" gives "aXd".
            currentPassword.replace(c.rangeStart, c.rangeEnd, c.text)
        }
        return isSame
    }

    override fun formatterAdd(c: TextFormatter.Change) {
        // When a change ends at the end, the text is appended; otherwise it is inserted at
        // rangeStart. Inserting "c" at 1 in "ab" gives "acb".
        if (c.rangeEnd == currentPassword.length) {
            currentPassword.append(c.text)
        } else {
            currentPassword.insert(c.rangeStart, c.text)
        }
    }

    override fun formatterDelete(c: TextFormatter.Change) {
        // The end is exclusive: removing 1..3 from "abcd" leaves "ad".
        val newPassword = currentPassword.toString().removeRange(c.rangeStart, c.rangeEnd)
        currentPassword.clear()
        currentPassword.append(newPassword)
    }

    override fun endActions(c: TextFormatter.Change) {
        if (isMasked) {
            val text = c.text
            // Same length as the typed text, so display positions keep matching currentPassword.
            c.text = passwordToMask(text)
        }
    }

    fun getCurrentPassword(): String = currentPassword.toString()

    /**
     * One maskChar per character; an empty string gives an empty string.
     */
    fun passwordToMask(password: String) = password.map { maskChar }.joinToString(separator = "")
}
