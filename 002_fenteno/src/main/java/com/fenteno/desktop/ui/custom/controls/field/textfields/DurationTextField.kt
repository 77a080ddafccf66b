/*
 * DurationTextField hands almost all of its work to a DurationTextFieldSkin that the fieldSkinBase
 * getter builds on first use. Setting a duration in seconds, reading the hours-and-minutes pair,
 * setting the error text and building the tooltip string all go straight to that skin, so any of
 * these calls creates it. The paste filter is not installed in init and is only active after
 * bindListeners is called. When the field is disabled, its copy action uses the tooltip string.
 */
package com.fenteno.desktop.ui.custom.controls.field.textfields

import com.fenteno.desktop.ui.custom.controls.field.skins.DurationTextFieldSkin
import com.fenteno.desktop.ui.custom.controls.field.skins.TextFieldWithErrorSkin
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.copyToBuffer
import com.fenteno.desktop.utils.isFileExistInClipboard

import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

import com.sun.jna.Platform

class DurationTextField(
    maxLength: Int,
    val fieldType: TicketsTooltipEvent.Type
) : TextFieldWithError(maxLength) {

    /**
     * Starts as null so that the getter below builds the skin lazily and later calls reuse the
     * same instance.
     */
    override var skinBase: TextFieldWithErrorSkin? = null

    init {
        styleClass.add("duration-text-field-with-error")
    }

    /**
     * The skin is built on first access and then cached. Clearing the styles at that point drops
     * every class, and the one added in init is then put back.
     */
    override val fieldSkinBase: DurationTextFieldSkin
        get() {
            if (skinBase == null) {
                DurationTextFieldSkin(this, 33.0).also {
                    styleClass.clear()
                    styleClass.add("duration-text-field-with-error")
                    skinBase = it
                }
            }
            // The cast relies on skinBase having been filled by the branch above with a
            // DurationTextFieldSkin.
            return skinBase as DurationTextFieldSkin
        }

    override fun setFocusOnTabPressed() {
        fieldSkinBase.setFocus()
    }

    // Blocks pasting when the clipboard holds a file
    fun bindListeners() {
        // An event filter runs before the text field's own key handling, so consuming the event
        // here stops the paste.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            // Key chords that include Alt are never blocked.
            if (!it.isAltDown) {
                if (isFileExistInClipboard()) {
                    // Uses Command on macOS and Ctrl on other platforms, as reported by JNA's
                    // Platform.
                    val metaOrCtrlDown =
                        if (Platform.isMac()) it.isMetaDown
                        else it.isControlDown

                    // Shift is not checked, so Ctrl+Shift+V is also blocked.
                    if (it.code == KeyCode.V && metaOrCtrlDown) {
                        it.consume()
                    }
                }
            }
        }
    }

    fun setDuration(durationInSeconds: Int) {
        fieldSkinBase.setDuration(durationInSeconds)
    }

    fun getHoursAndMinutes(): Pair<Int, Int> {
        return fieldSkinBase.hoursAndMinutes
    }

    fun getHoursAndMinutes(newTextValue: String): Pair<Int, Int> {
        return fieldSkinBase.getHoursAndMinutes(newTextValue)
    }

    fun setErrorText(text: String) {
        fieldSkinBase.setErrorText(text)
    }

    fun getDigitalDurationForTooltip(): String {
        return fieldSkinBase.digitalDurationForTooltip
    }

    override fun createContextMenu() {
        // The menu is built by the skin and attached to the skin's durationTextField, not to this
        // control.
        with(fieldSkinBase) { durationTextField.contextMenu = createContextMenu(durationTextField) }
    }

    override fun copyDisabledTextToBuffer() {
        // If the tooltip string is empty, copyToBuffer is not called at all.
        getDigitalDurationForTooltip().takeIf { it.isNotEmpty() }
            ?.run {
                copyToBuffer(this)
            }
    }

    override fun isFieldEmpty(): Boolean {
        return valueField.isEmpty()
    }
}
