/*
 * A date-and-hour input with an error display that hands drawing, checking and text handling to a
 * skin, built on the first read of fieldSkinBase and then kept in skinBase. The init block calls
 * createDefaultSkin, wires the listeners for the label text and the deactivate flag, and blocks
 * Ctrl/Cmd+V while a file is in the clipboard. setDeadline splits the raw string at the first
 * space into a date and an hour and drops a trailing six-character zone offset. It then fills the
 * skin's parts or shows the raw text as forced text, and it stores the string in valueField.
 * validate later re-reads valueField with the same split.
 */
package com.fenteno.desktop.ticket.details.base.controls.fileds

import com.fenteno.desktop.base.ui.controls.field.BaseFieldWithError
import com.fenteno.desktop.base.ui.controls.field.textfields.MaskedTextField
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.utils.ensureVisible
import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ticket.details.base.controls.fileds.skins.DateHourMaskedTextFieldWithErrorSkin
import com.sun.jna.Platform
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.paint.Color

class DateHourMaskedTextFieldWithError(
    val fieldType: TicketsTooltipEvent.Type,
    private val localeService: ILocale,
) : BaseFieldWithError<DateHourMaskedTextFieldWithErrorSkin>() {

    private val deactivateProperty = SimpleBooleanProperty(false)

    override var skinBase: DateHourMaskedTextFieldWithErrorSkin? = null

    init {
        createDefaultSkin()

        bindListeners()
        createDisabledFieldContextMenu(localeService.tr("app.textaction.copy"))
        styleClass.addAll("date-hour-masked-text-field")
    }

    /**
     * The skin is created once and reused. Creating it clears styleClass, so the class added in
     * init survives only if the skin already exists by then.
     */
    override val fieldSkinBase: DateHourMaskedTextFieldWithErrorSkin
        get() = skinBase ?: DateHourMaskedTextFieldWithErrorSkin(this).also { skin ->
            styleClass.clear()
            skinBase = skin
        }

    override fun setFocusOnTabPressed() {
        fieldSkinBase.requestFocus()
    }

    var deactivate: Boolean
        get() = deactivateProperty.get()
        set(deactivate) {
            deactivateProperty.set(deactivate)

        }

    fun bindListeners() {
        labelProperty.addListener { _, _, newValue ->
            fieldSkinBase.label?.text = newValue
        }

        // The listener runs only when the value changes, so setting the same deactivate value
        // twice does not re-style the field.
        deactivateProperty.addListener { _, _, new ->
            pseudoClassStateChanged(deactivateClass, new!!)

            if (new) {
                showDeactivateField()
            } else {
                showActiveField()
            }
        }

        // Block pasting with Ctrl/Cmd+V while a file is in the clipboard
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (!it.isAltDown && isFileExistInClipboard()) {
                // On macOS the Command key acts as the shortcut modifier; on other systems it is
                // Control.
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

    /**
     * Any exception thrown by the skin's check counts as an invalid value instead of escaping
     * validate.
     */
    private fun checkValue(date: String, hour: String): Boolean {
        return try {
            fieldSkinBase.checkValue(date, hour)
        } catch (e: Exception) {
            false
        }
    }

    override fun validate() {
        // Non-empty text with no space is invalid unless it is the forced text shown with an empty
        // hour part. Empty text falls to the else branch, where both substrings come back empty
        // and the skin's check decides.
        if (valueField.isNotEmpty() && !valueField.contains(" ") && !isDeadlineForcedText()) {
            setNotValid()
        } else {
            val hour = valueField.substringAfter(" ")
            val date = valueField.substringBefore(" ")
            // An hour longer than five characters is taken to end in a six-character offset, so
            // "10:30+03:00" becomes "10:30".
            val correctHour = if (hour.length > 5) {
                hour.dropLast(6)
            } else {
                hour
            }
            if (checkValue(date, correctHour)) {
                setValid()
            } else {
                setNotValid()
            }
        }
    }

    fun setErrorText(text: String) {
        fieldSkinBase.setErrorText(text)
    }

    fun createMaskedFieldContextMenu() {
        fieldSkinBase.createMaskedFieldContextMenu()
    }

    fun setEditable() {

    }

    fun forceShowText(text: String) {
        fieldSkinBase.forceShowText(text)
    }

    fun setPlainTextWithUpdate(date: String, hour: String) {
        fieldSkinBase.setPlainTextWithUpdate(date, hour)
    }

    /**
     * This is true only while the skin shows forced text that matches its current text and the
     * hour part is blank.
     */
    fun isDeadlineForcedText(): Boolean {
        return with(fieldSkinBase) {
            getForceShowText().isNotEmpty() && getForceShowText() == getCurrentText() && getHourCurrentText().isEmpty()
        }
    }

    fun isEmpty(): Boolean {
        return valueField.isEmpty()
    }

    override fun isFieldEmpty(): Boolean {
        return valueField.isEmpty()
    }

    fun setDefaultLabelColor(color: Color) {
        fieldSkinBase.setDefaultLabelColor(color)
    }

    /**
     * An error state is cleared first, so a deactivated field never shows an error while its label
     * is greyed.
     */
    private fun showDeactivateField() {
        fieldSkinBase.apply {
            if (isFieldInErrorState()) {
                setValid()
            }
            setLabelTextParameters(
                textColor = Colors.GREY_60,
                bulletColor = Colors.RED_PALE
            )
        }

        fieldSkinBase.enableFieldsContent(false)
    }

    private fun showActiveField() {
        fieldSkinBase.setLabelTextParameters(
            textColor = Colors.GREY_90,
            bulletColor = Colors.RED,
        )

        fieldSkinBase.enableFieldsContent(true)
    }

    fun changeNeedCheckState(state: Boolean) {
        fieldSkinBase.changeNeedCheckState(state)
    }

    fun changeFieldMaskedState(maskedState: MaskedTextField.MaskedState) {
        fieldSkinBase.changeFieldMaskedState(maskedState)
    }

    fun updateTimeZoneButton(hours: Int, minutes: Int) {
        fieldSkinBase.updateTimeZoneButton(hours, minutes)
    }

    /**
     * Check if deadline date exist.
     */
    fun isDeadlineValidDate(deadline: String): Boolean = fieldSkinBase.isDeadlineValidDate(deadline)


    /**
     * An empty deadline skips all parsing but still clears valueField to the empty string.
     */
    fun setDeadline(deadline: String) {
        if (deadline.isNotEmpty()) {
            val date = deadline.substringBefore(" ")
            val hour = deadline.substringAfter(" ")
            val correctHour = if (hour.length > 5) {
                hour.dropLast(6)
            } else {
                hour
            }

            // This shape check runs before the skin's check: a space, two dots in the date, one
            // colon in the hour and no letters. Text that fails it is shown unchanged as forced
            // text.
            val isValidDeadline = deadline.contains(" ") &&
                    date.count { it == '.' } == 2 &&
                    correctHour.count { it == ':' } == 1 &&
                    !date.any { it.isLetter() } &&
                    !correctHour.any { it.isLetter() }

            if (isValidDeadline) {
                valid = fieldSkinBase.checkValue(date, correctHour)
                if (valid) {
                    setPlainTextWithUpdate(date, correctHour)
                } else {
                    forceShowText(deadline)
                }
            } else {
                forceShowText(deadline)
            }
            // The last 6 characters hold the time zone offset, e.g. "+03:00"
            if (hour.length > 5 && fieldSkinBase.getForceShowText().isEmpty()) {
                val hr = hour.takeLast(6).split(":")
                val correctHr = if (hr[0].first() == '+') hr[0].drop(1) else hr[0]
                updateTimeZoneButton(correctHr.toInt(), hr[1].toInt())
            }
        }
        // The raw deadline, offset included, is stored even when it was shown only as forced text.
        valueField = deadline
    }

    fun setFocusToDate() {
        fieldSkinBase.requestFocus()
        ensureVisible()
    }

    fun checkNeedFocusInside(): Boolean {
        return fieldSkinBase.checkNeedFocusInside()
    }

    val deadlineTextForTooltip: String
        get() = (skin as DateHourMaskedTextFieldWithErrorSkin).getDeadlineTextForTooltip()

    /**
     * A disabled field copies the skin's tooltip form of the deadline rather than the raw
     * valueField.
     */
    override fun copyDisabledTextToBuffer() {
        copyToBuffer(deadlineTextForTooltip)
    }

}
