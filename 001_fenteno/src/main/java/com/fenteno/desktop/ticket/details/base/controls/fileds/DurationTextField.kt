/*
 * A duration input with an error display whose DurationTextFieldSkin, built on first access, does
 * the parsing and formatting. The control passes duration setting, hour and minute reads, error
 * text and tooltip text through to that skin. bindListeners blocks Ctrl/Cmd+V while a file is in
 * the clipboard, but init does not call it, so the owner must call it.
 */
package com.fenteno.desktop.ticket.details.base.controls.fileds

import com.fenteno.desktop.ui.custom.controls.field.skins.TextFieldWithErrorSkin
import com.fenteno.desktop.base.ui.controls.field.textfields.TextFieldWithError
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.ticket.details.base.controls.fileds.skins.DurationTextFieldSkin
import com.sun.jna.Platform
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

class DurationTextField(
    maxLength: Int,
    val fieldType: TicketsTooltipEvent.Type
) : TextFieldWithError(maxLength = maxLength) {

    override var skinBase: TextFieldWithErrorSkin? = null

    init {
        styleClass += "duration-text-field-with-error"
    }

    /**
     * Builds the skin on first access and clears styleClass, then puts back the class added in init.
     */
    override val fieldSkinBase: DurationTextFieldSkin
        get() {
            if (skinBase == null) {
                skinBase = DurationTextFieldSkin(this, 33.0).also {
                    styleClass.clear()
                    styleClass += "duration-text-field-with-error"
                }
            }
            return skinBase as DurationTextFieldSkin
        }

    override fun setFocusOnTabPressed() {
        fieldSkinBase.setFocus()
    }

    /**
     * Alt combinations are ignored; only V with the platform's shortcut modifier is consumed.
     */
    fun bindListeners() {
        // Block pasting with Ctrl/Cmd+V while a file is in the clipboard
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (!it.isAltDown && isFileExistInClipboard()) {
                val combination = if (Platform.isMac()) {
                    it.isMetaDown
                } else {
                    it.isControlDown
                }
                if (it.code == KeyCode.V && combination) {
                    it.consume()
                }
            }
        }
    }

    fun setDuration(durationInSeconds: Int) {
        fieldSkinBase.setDuration(durationInSeconds)
    }

    fun getHoursAndMinutes(): Pair<Int, Int> {
        return fieldSkinBase.getHoursAndMinutes()
    }

    fun getHoursAndMinutes(newTextValue: String): Pair<Int, Int> {
        return fieldSkinBase.getHoursAndMinutes(newTextValue)
    }

    fun setErrorText(text: String) {
        fieldSkinBase.setErrorText(text)
    }

    val digitalDurationForTooltip: String
        get() = fieldSkinBase.getDigitalDurationForTooltip()


    /**
     * The menu is attached to the skin's inner durationTextField, not to this control.
     */
    override fun createContextMenu() {
        fieldSkinBase.apply {
            durationTextField.contextMenu = createContextMenu(durationTextField)
        }
    }

    /**
     * When the duration text is empty nothing is copied, so the clipboard keeps its previous
     * content.
     */
    override fun copyDisabledTextToBuffer() {
        val duration = digitalDurationForTooltip
        if (duration.isNotEmpty()) {
            copyToBuffer(duration)
        }
    }

    override fun isFieldEmpty(): Boolean {
        return valueField.isEmpty()
    }

}
