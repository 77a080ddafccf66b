/*
 * A date-and-hour input with an error state that hands display, parsing and checks to its skin and
 * keeps the raw deadline string in valueField. getFieldSkinBase builds the skin once and every
 * later call reuses it. A deadline is split at its first space into date and hour. A time-zone
 * suffix longer than five characters is cut from the hour and, when no forced text is shown, sent
 * to the time-zone button. The deactivate property switches a pseudo class, label colours and
 * content enablement, and a key filter blocks paste shortcuts while a file is on the clipboard.
 */
package com.fenteno.desktop.ui.custom.controls.field.textfields

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.custom.controls.field.BaseFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.skins.DateHourMaskedTextFieldWithErrorSkin
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.copyToBuffer
import com.fenteno.desktop.utils.ensureVisible
import com.fenteno.desktop.utils.isFileExistInClipboard
import com.sun.jna.Platform
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.paint.Color

class DateHourMaskedTextFieldWithError(val fieldType: TicketsTooltipEvent.Type) : BaseFieldWithError<DateHourMaskedTextFieldWithErrorSkin>() {

    /**
     * Changes are handled by the listener in bindListeners, which applies the deactivated or
     * active look.
     */
    private val deactivateProperty = SimpleBooleanProperty(false)
    override var skinBase: DateHourMaskedTextFieldWithErrorSkin? = null


    init {
        createDefaultSkin()
        bindListeners()
        createDisabledFieldContextMenu()
        styleClass.addAll("date-hour-masked-text-field")
    }

    override fun getFieldSkinBase(): DateHourMaskedTextFieldWithErrorSkin {
        if (skinBase == null) {
            DateHourMaskedTextFieldWithErrorSkin(this).also {
                // Creating the skin clears this control's style classes, so classes added before
                // the first call are dropped.
                styleClass.clear()
                skinBase = it
            }
        }
        // Safe to assert because the branch above sets skinBase whenever it was null.
        return skinBase!!
    }

    override fun setFocusOnTabPressed() {
        getFieldSkinBase().requestFocus()
    }

    fun getDeactivate() = deactivateProperty.get()
    fun setDeactivate(deactivate: Boolean) = deactivateProperty.set(deactivate)

    fun bindListeners() {
        getLabelProperty().addListener { _, _, newValue ->
            getFieldSkinBase().getLabel()?.let {
                it.text = newValue
            }
        }

        deactivateProperty.addListener { _, _, newValue ->
            val deactivateClassValue = this.deactivateClass
            pseudoClassStateChanged(deactivateClassValue, newValue)
            if (newValue) {
                showDeactivateField()
            } else {
                showActiveField()
            }
        }

        // A filter on this node runs before its children's handlers. Consuming Ctrl+V (Cmd+V on
        // Mac) here stops a clipboard file from being pasted into the inner inputs, and Alt
        // combinations pass through.
        addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            if (!keyEvent.isAltDown && isFileExistInClipboard()) {
                val commandOrControlDown = when {
                    Platform.isMac() -> {
                        keyEvent.isMetaDown
                    }
                    else -> {
                        keyEvent.isControlDown
                    }
                }
                if (keyEvent.code == KeyCode.V && commandOrControlDown) {
                    keyEvent.consume()
                }
            }
        }

    }


    /**
     * Any exception from the skin's check counts as an invalid value.
     */
    private fun checkValue(date: String, hour: String): Boolean {
        return try {
            getFieldSkinBase().checkValue(date, hour)
        } catch (e: Exception) {
            false
        }
    }

    override fun validate() {
        // A non-empty value with no space has no hour part and is invalid, unless it is the forced
        // text the skin is showing.
        if (valueField.isNotEmpty() && valueField.contains(" ").not() && !isDeadlineForcedText()) {
            setNotValid()
        } else {
            // For an hour of "10:30+03:00" (11 characters), dropLast(6) leaves "10:30". An empty
            // value also reaches this branch with empty date and hour, so checkValue decides
            // whether empty is valid.
            val hour = valueField.substringAfter(" ").run {
                if (this.length > 5) {
                    this.dropLast(6)
                } else {
                    this
                }
            }

            val date = valueField.substringBefore(" ")
            if (checkValue(date, hour)) {
                setValid()
            } else {
                setNotValid()
            }
        }
    }

    fun setErrorText(text: String) {
        getFieldSkinBase().setErrorText(text)
    }

    fun createMaskedFieldContextMenu() {
        getFieldSkinBase().createMaskedFieldContextMenu()
    }

    fun setEditable() {
    }

    fun forceShowText(text: String) {
        getFieldSkinBase().forceShowText(text)
    }

    fun setPlainTextWithUpdate(date: String, hour: String) {
        getFieldSkinBase().setPlainTextWithUpdate(date, hour)
    }

    /**
     * True only when the skin shows a non-empty forced text that matches its current text and the
     * hour input is empty.
     */
    fun isDeadlineForcedText(): Boolean {
        return getFieldSkinBase().let {
            it.getForceShowText().isNotEmpty() && it.getForceShowText() == it.getCurrentText() && it.getHourCurrentText()
                .isEmpty()
        }
    }

    fun isEmpty(): Boolean = valueField.isEmpty()

    fun setDefaultLabelColor(color: Color) {
        getFieldSkinBase().setDefaultLabelColor(color)
    }

    private fun showDeactivateField() {
        val dateField = getFieldSkinBase()
        // The error state is cleared before dimming, so a deactivated field never keeps an error
        // display.
        if (isFieldInErrorState()) {
            setValid()
        }
        dateField.setLabelTextParameters(textColor = Colors.GREY_60, requiredColor = Colors.RED_PALE)
        getFieldSkinBase().enableFieldsContent(false)
    }

    private fun showActiveField() {
        val dateField = getFieldSkinBase()
        dateField.setLabelTextParameters(textColor = Colors.GREY_90, requiredColor = Colors.RED)
        getFieldSkinBase().enableFieldsContent(true)
    }

    fun changeNeedCheckState(state: Boolean) {
        getFieldSkinBase().changeNeedCheckState(state)
    }

    fun changeFieldMaskedState(maskedState: MaskedTextField.MaskedState) {
        getFieldSkinBase().changeFieldMaskedState(maskedState)
    }

    fun updateTimeZoneButton(hours: Int, minutes: Int) {
        getFieldSkinBase().updateTimeZoneButton(hours, minutes)
    }

    fun isDeadlineValidDate(deadline: String): Boolean {
        return getFieldSkinBase().isDeadlineValidDate(deadline)
    }

    fun setDeadline(deadline: String) {

        when (deadline.isNotEmpty()) {
            true -> {
                // The date is taken before the first space, and the hour is taken after it with a
                // six-character zone suffix removed, as in validate.
                val date = deadline.substringBefore(" ")
                val hour = deadline.substringAfter(" ").run {
                    if (this.length > 5) {
                        this.dropLast(6)
                    } else {
                        this
                    }
                }

                when {
                    //Check possible valid date
                    deadline.contains(" ") && date.count { char -> char == '.' } == 2 && hour.count { char -> char == ':' } == 1 && !date.any { char -> char.isLetter() } && !hour.any { char -> char.isLetter() } -> {
                        // Reached only when there is a space, the date has exactly two dots, the
                        // hour has one colon and neither has letters. A valid pair is loaded into
                        // the inputs. Otherwise the raw string is shown as forced text.
                        setValid(getFieldSkinBase().checkValue(date, hour))

                        if (getValid()) {
                            setPlainTextWithUpdate(date, hour)
                        } else {
                            forceShowText(deadline)
                        }
                    }
                    else -> {
                        forceShowText(deadline)
                    }
                }

                // The zone is applied only when a suffix exists and the value was parsed rather
                // than forced.
                if (deadline.substringAfter(" ").let { it.length > 5 && getFieldSkinBase().getForceShowText().isEmpty() }
                ) {
                    // For "10:30+03:00", takeLast(6) gives "+03:00", which splits to ["+03",
                    // "00"]. The '+' is dropped, giving hours 3 and minutes 0. For "-05:30", "-05"
                    // parses to -5.
                    val deadlineTimeZone = deadline.substringAfter(" ").takeLast(6).split(":")
                    if (deadlineTimeZone[0].first() == '+') {
                        updateTimeZoneButton(deadlineTimeZone[0].drop(1).toInt(), deadlineTimeZone[1].toInt())
                    } else {
                        updateTimeZoneButton(deadlineTimeZone[0].toInt(), deadlineTimeZone[1].toInt())
                    }
                }
            }
            // An empty deadline makes no skin changes but still empties valueField below.
            false -> {}
        }
        // The raw string is stored in every case, including forced text, so validate and isEmpty
        // work on it.
        valueField = deadline
    }

    fun setFocusToDate() {
        getFieldSkinBase().requestFocus()
        ensureVisible(this)
    }

    fun checkNeedFocusInside(): Boolean {
        return getFieldSkinBase().checkNeedFocusInside()
    }

    override fun copyDisabledTextToBuffer() {
        // Reads the text through the installed skin property rather than the cached skinBase.
        copyToBuffer((skin as DateHourMaskedTextFieldWithErrorSkin).getDeadlineTextForTooltip())
    }

    override fun isFieldEmpty(): Boolean = valueField.isEmpty()

    fun getDeadlineTextForTooltip(): String {
        return (skin as DateHourMaskedTextFieldWithErrorSkin).getDeadlineTextForTooltip()
    }
}
