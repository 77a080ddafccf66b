/*
 * Provides a JavaFX skin for a duration control whose inner text field takes "hours:minutes"
 * input. Focused edits that fail the character, length or range checks are reverted, and accepted
 * ones are parsed into the skin's hours and minutes. Each focus change rewrites the text from that
 * state in zero-padded form, and setDuration loads seconds into the same state. The text is bound
 * both ways to the control's value property, and the field widens with its content. Mouse movement
 * over the root pane fires show or hide tooltip events while the control holds a value.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.formatTimeV4
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.ui.custom.controls.field.textfields.DurationTextField
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextFieldWithError
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.sun.jna.Platform

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class DurationTextFieldSkin(control: DurationTextField, durationTextFieldHeight : Double) : TextFieldWithErrorSkin(control, durationTextFieldHeight) {

    /**
     * Last accepted hours and minutes, changed only by a focused edit that passes validation or by
     * setDuration, and read whenever the text is rebuilt.
     */
    private var hours: Int = 0
    private var minutes: Int = 0

    private val errorLabel = Label().apply {
        id = "labelError"
        isManaged = false
        styleClass.addAll("color-red", "size-14", "error-block-textarea")
        VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
    }

    /**
     * Fits "12:00" in the size-14 font plus 19 px of padding, but never below 52; on Windows it is
     * fixed at 52, and setPromptText recomputes it from the prompt.
     */
    private var minDurationFieldWidth = if (Platform.isWindows()) 52.0 else maxOf(FontUtils.getFont(14.0).computeTextWidth("12:00", 0.0) + 19.0, 52.0)

    override val control: DurationTextField = control

    val durationTextField =  TextField(control.maxLength).apply {
        id = "durationTextField"
        styleClass.add("duration-text-field")
        minHeight = 33.0
        prefHeight = 33.0
        maxHeight = 33.0
        minWidth = minDurationFieldWidth
        prefWidth = minDurationFieldWidth
        maxWidth = minDurationFieldWidth

        contextMenu = createContextMenu(this)

         // Only focused edits are validated; bound or programmatic changes pass through without
         // touching hours or minutes. Setting text back to old fires this listener again with the
         // old value, which then sets the width.
         textProperty().addListener { _, old, new ->
            if (isFocused) {
                val isValid = isTextValid(new)
                if (!isValid) {
                    text = old
                    return@addListener
                }
                // For example "12:75" parses to (12, 75) and is reverted for its minutes, and
                // "10000:5" is reverted for its hours.
                val (newHours, newMinutes) = getHoursAndMinutes(new)
                if (newHours > 9999) {
                    text = old
                    return@addListener
                }
                if (newMinutes > 59) {
                    text = old
                    return@addListener
                }

                hours = newHours
                minutes = newMinutes
            }
            val newWidth = maxOf(FontUtils.getFont(14.0).computeTextWidth(new, 0.0) + 19.0, minDurationFieldWidth)
            minWidth = minDurationFieldWidth
            prefWidth = newWidth
            maxWidth = newWidth
             Tooltip.uninstall(rootPane, this.tooltip)
        }

        // Runs on both focus gain and loss, so typed "7:5" becomes "07:05"; on loss the field is
        // unfocused, so that rewrite skips validation.
        focusedProperty().addListener { _, _, _ ->
            setDigitalDuration()
            Tooltip.uninstall(rootPane, this.tooltip)
            (skinnable as TextFieldWithError).doOnSelectField?.invoke()
        }
        // Binding first copies the control's current value into the text, so later value changes
        // drive the text listener above.
        textProperty().bindBidirectional((skinnable as TextFieldWithError).valueFieldProperty())
        // A five-character value without a colon is split into "HHHH:M"
        (skinnable as TextFieldWithError).valueFieldProperty().addListener { _, _, newValue ->
            if (newValue.length == 5) {
                val contains = newValue.contains(":")
                if (!contains) {
                    val hours = newValue.substring(0..3)
                    val mins = newValue.substring(4..4 )
                    text ="$hours:$mins"
                }
            }
        }
        styleClass.addAll("text-field", "color-grey-90", "size-14")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }

    private fun setDigitalDuration() {
        durationTextField.text = buildDigitalDuration()
    }

    fun getDigitalDurationForTooltip(): String {
        return buildDigitalDuration()
    }

    /**
     * Both parts zero give an empty string, so the prompt text shows; only hours under 10 are
     * padded, e.g. 125 h 3 min gives "125:03".
     */
    private fun buildDigitalDuration(): String {
        val stringBuilder = StringBuilder("")

        if (hours > 0 || minutes > 0) {
            if (hours < 10) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hours)
            stringBuilder.append(":")
            if (minutes < 10) {
                stringBuilder.append(0)
            }
            stringBuilder.append(minutes)
        }

        return stringBuilder.toString()
    }

    /**
     * Converts to total seconds and formats them with formatTimeV4; zero hours and zero minutes
     * leave the field empty.
     */
    private fun setTextDuration(hrs: Int, mins: Int) {
        val stringBuilder = StringBuilder("")

        if (hrs > 0 || mins > 0) {
            val totalSecs = hrs * 3600 + mins * 60
            stringBuilder.append(formatTimeV4(totalSecs))
        }

        durationTextField.text = stringBuilder.toString()
    }

    /**
     * Seconds are truncated to whole minutes, e.g. 3725 gives 62 minutes, so hours 1 and minutes
     * 2, shown as "01:02".
     */
    fun setDuration(durationInSeconds: Int) {
        val durationInMinutes = durationInSeconds / 60
        hours = durationInMinutes / 60
        minutes = durationInMinutes % 60

        setDigitalDuration()
    }

    fun getHoursAndMinutes(): Pair<Int,Int> = Pair(hours, minutes)

    /**
     * Rejects spaces, a leading colon, a second colon, letters, backslashes, the listed
     * punctuation, more than two characters after the colon and more than seven characters in all;
     * "9999:59" is exactly seven and passes.
     */
    private fun isTextValid(text: String) : Boolean {
        if (text.contains(' ')) {
            return false
        }
        if (text.startsWith(':')) {
            return false
        }
        val countDelimiters = text.count { it == ':' }
        if (countDelimiters > 1 ) {
            return false
        }
        if ("\\p{L}".toRegex().containsMatchIn(text)) {
            return false
        }
        if ("\\\\".toRegex().containsMatchIn(text)) {
            return false
        }
        if ("[.,№/#!?\$%^&*;{}\uFFFD@=_`'\"~()|+\\-\\[\\]]".toRegex().containsMatchIn(text)) {
            return false
        }
        if (text.contains(':')) {
            val afterDelimiter = text.substringAfter(':')
            if (afterDelimiter.length > 2) {
                return false
            }
        }
        if (text.length > 7) {
            return false
        }
        return true
    }

    override fun setPromptText(text: String?) {
        text?.let {
            durationTextField.promptText = it
            minDurationFieldWidth = if (Platform.isWindows()) 52.0 else maxOf(FontUtils.getFont(14.0).computeTextWidth(it, 0.0) + 19.0, 52.0)
        }
    }

    /**
     * The first RegexHolder.DIGITS match sets hours and each later match overwrites minutes; a
     * missing part, or null text, becomes 0.
     */
    fun getHoursAndMinutes(text: CharSequence?): Pair<Int, Int> {
        if (text == null) {
            return Pair(0,0)
        }
        var hours = -1
        var minutes = -1
        RegexHolder.DIGITS.findAll( text.toString(), 0).forEach {
            if (hours < 0) {
                hours = it.value.toInt()
            }
            else {
                minutes = it.value.toInt()
            }
        }
        if (hours < 0) {
            hours = 0
        }
        if (minutes < 0) {
            minutes = 0
        }
        return Pair(hours,minutes)
    }

    fun setErrorText(text : String) {
        errorLabel.text = text
    }

    override var content: Node? = StackPane(durationTextField)

    override var errorBlock: Node? = errorLabel

    /**
     * The mouse handler is put on rootPane before the base skin builds it with the control's
     * current error state.
     */
    init {
        (skinnable as TextFieldWithError).styleClass.add("duration-text-field-with-error")
        rootPane.setOnMouseMoved { event -> showTooltip(event) }
        super.createRootPane((skinnable as TextFieldWithError).isFieldInErrorState)
        (skinnable as TextFieldWithError).styleClass.add("text-field-with-error")
    }

    /**
     * Does nothing while the value is empty. The hit area runs from the pane's left edge across
     * the label text width plus 4, capped at the pane's width, or across the full width when there
     * is no label. Moves inside it fire SHOW and moves outside fire HIDE, and only for a
     * DurationTextField.
     */
    internal fun showTooltip(event: MouseEvent) {
        if ((skinnable as TextFieldWithError).valueField.length > 0) {
            val pane = rootPane
            val message = label
            val width = message?.let {
                FontUtils.getFont(14.0)
                    .computeTextWidth(it.text, 0.0)
                    .plus(4.0)
                    .coerceAtMost(pane.boundsInLocal.maxX)
            }
                ?: pane.boundsInLocal.maxX
            val isEventInRootPane = RectBounds(
                pane.boundsInLocal.minX,
                pane.boundsInLocal.minY,
                width,
                pane.boundsInLocal.maxY
            ).contains(event.x, event.y)

            (skinnable as? DurationTextField)?.also { node ->
                if (!isEventInRootPane) {
                    pane.fireEvent(
                        TicketsTooltipEvent(
                            state = TicketsTooltipEvent.State.HIDE,
                            type = node.fieldType,
                            text = "",
                            anchorEvent = event
                        )
                    )
                } else {
                    pane.fireEvent(
                        TicketsTooltipEvent(
                            state = TicketsTooltipEvent.State.SHOW,
                            type = node.fieldType,
                            text = "",
                            anchorEvent = event
                        )
                    )
                }
            }
        }
    }

    /**
     * Only the inner text field is disabled, and the error label stays as it is.
     */
    override fun enableTextFieldContent(isEnabled : Boolean) {
        durationTextField.isDisable = !isEnabled
    }
}
