/*
 * Shows a duration text field and keeps an hours-and-minutes value, typed as digits with an
 * optional colon. While the inner text field is focused, each edit is parsed into hours and
 * minutes, and any edit with bad characters or out-of-range values is undone by restoring the old
 * text. The field also widens to fit its text. When focus changes either way, the cached hours and
 * minutes are written back as zero-padded "HH:MM" text, the same format that setDuration and the
 * tooltip getter use. The text is bound both ways to the control's value property, and mouse moves
 * over the root pane fire show or hide tooltip events.
 */
package com.fenteno.desktop.ticket.details.base.controls.fileds.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ui.custom.controls.field.skins.TextFieldWithErrorSkin
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.date.formatTimeV4
import com.fenteno.desktop.ticket.details.base.controls.fileds.DurationTextField
import com.sun.jna.Platform
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import kotlin.math.max
import kotlin.math.min

/**
 * The control's height goes to the base skin, and init assigns content and errorBlock before it
 * calls createRootPane at its end.
 */
class DurationTextFieldSkin(override val control: DurationTextField, durationTextFieldHeight: Double) :
    TextFieldWithErrorSkin(control, durationTextFieldHeight) {

    companion object {
        private const val MIN_WIDTH = 52.0

        /**
         * Matches any Unicode letter, so Latin and non-Latin letters alike fail isTextValid.
         */
        private val REGEX_LATIN = "\\p{L}".toRegex()
        /**
         * Matches a single backslash character.
         */
        private val REGEX_SLASH = "\\\\".toRegex()
        /**
         * Punctuation rejected in typed durations; digits and the colon are not in this class.
         */
        private val REGEX_FORBIDDEN_SYMBOLS = "[.,\u2116/#!?\$%^&*;{}\ufffd@=_`'\"~()|+\\-\\[\\]]".toRegex()
    }

    /**
     * The cached value is updated by the text listener and setDuration, and buildDigitalDuration
     * formats from these fields rather than from the current text.
     */
    private var hours = 0
    private var minutes = 0
    private val errorLabel: Label
    /**
     * Set from the width of "12:00" plus 19 pixels of padding, or fixed on Windows, and recomputed
     * from the prompt text by setPromptText.
     */
    private var minDurationFieldWidth: Double
    val durationTextField: TextField
    override var content: Node? = null
    override var errorBlock: Node? = null


    init {
        errorLabel =
            Label().apply {
                id = "labelError"
                isManaged = false
                styleClass.addAll(
                    "color-red",
                    "size-12",
                    "error-block-textarea"
                )
            }
        VBox.setMargin(errorLabel, Insets(2.0, 0.0, 8.0, 0.0))

        minDurationFieldWidth = if (Platform.isWindows()) {
            MIN_WIDTH
        }else {
            // Example: if "12:00" measures 30 px, 30 + 19 = 49 is below 52, so 52 is used.
            max(computeTextWidth(FontUtils.getFont(14.0), "12:00", 0.0) + 19.0, MIN_WIDTH)
        }

        durationTextField =
            TextField(control.maxLength).apply {
                id = "durationTextField"
                styleClass.add("duration-text-field")
                minHeight = 33.0
                prefHeight = 33.0
                maxHeight = 33.0
                minWidth = minDurationFieldWidth
                prefWidth = minDurationFieldWidth
                maxWidth = minDurationFieldWidth

                contextMenu = createContextMenu(this)

                textProperty().addListener { _, oldText, newText ->
                    if(isFocused) {
                        // A focused edit counts as typing, so invalid text reverts to oldText; the
                        // revert runs this listener again with oldText, which passes.
                        if(!isTextValid(newText)) {
                            text = oldText
                            return@addListener
                        }

                        // Example: "123:45" gives 123 and 45 and is kept, while "10000" (hours
                        // over 9999) and "1:60" (minutes over 59) are reverted.
                        val (hours, minutes) = getHoursAndMinutes(newText)
                        if (hours > 9999){
                            text = oldText
                            return@addListener
                        }
                        if (minutes > 59){
                            text = oldText
                            return@addListener
                        }
                        this@DurationTextFieldSkin.hours = hours
                        this@DurationTextFieldSkin.minutes = minutes
                    } else {
                        // Unfocused changes, such as ones arriving through the bound value
                        // property, are parsed and cached without any range checks.
                        val (hours, minutes) = getHoursAndMinutes(newText)
                        this@DurationTextFieldSkin.hours = hours
                        this@DurationTextFieldSkin.minutes = minutes
                    }

                    // The width follows the text but never drops below the minimum; text 60 px
                    // wide gives 79.
                    val textWidth = max(computeTextWidth(FontUtils.getFont(14.0), newText, 0.0) + 19.0, minDurationFieldWidth)
                    minWidth = minDurationFieldWidth
                    prefWidth = textWidth
                    maxWidth  = textWidth
                    Tooltip.uninstall(rootPane, tooltip)
                }

                // Runs on both gaining and losing focus, rewriting the text from the cached hours
                // and minutes before notifying the control.
                focusedProperty().addListener { _, _, _ ->
                    setDigitalDuration()

                    Tooltip.uninstall(rootPane, tooltip)
                    control.doOnSelectField?.invoke()
                }

                // Values written to the control appear here, and edits flow back to the control.
                textProperty().bindBidirectional(control.valueFieldProperty())

                // A five-character value without a colon gets one inserted before its last character
                control.valueFieldProperty().addListener { _, _, newText ->
                    if (newText.length == 5 && !newText.contains(":")) {
                        // Example: "12345" becomes "1234:5"; setting the text runs the text
                        // listener again.
                        text = "${newText.substring(0..3)}:${newText.substring(4)}"
                    }
                }

                styleClass.addAll(
                    "text-field",
                    "color-grey-90",
                    "size-14")
            }.also {
                StackPane.setAlignment(it, Pos.CENTER_LEFT)
            }

        control.styleClass.add("duration-text-field-with-error")

        rootPane.onMouseMoved = EventHandler { showTooltip(it) }

        content = StackPane(durationTextField)
        errorBlock = errorLabel

        super.createRootPane(control.isFieldInErrorState())

        control.styleClass.add("text-field-with-error")
    }

    private fun setDigitalDuration() {
        durationTextField.text = buildDigitalDuration()
    }

    fun getDigitalDurationForTooltip(): String {
        return buildDigitalDuration()
    }

    private fun buildDigitalDuration(): String {
        return StringBuilder("")
            .apply {
                // A zero duration produces an empty string, which clears the field.
                if (hours > 0 || minutes > 0) {
                    // Only short values are padded, so 5 hours gives "05" and 123 hours stays
                    // "123".
                    if (hours < 10) append(0)
                    append(hours)
                    append(":")

                    if (minutes < 10) append(0)
                    append(minutes)
                }
            }.toString()
    }

    private fun setTextDuration(hours: Int, minutes: Int) {
        val seconds = (hours * 3600) + (minutes * 60)
        durationTextField.text = StringBuilder("")
            .apply {
                if (hours > 0 || minutes > 0) {
                    append(formatTimeV4(seconds))
                }
            }.toString()
    }

    fun setDuration(durationInSeconds: Int){
        // Example: 3725 s becomes 62 min, so hours 1 and minutes 2, shown as "01:02"; leftover
        // seconds are dropped.
        val durationInMinutes = durationInSeconds / 60
        hours = durationInMinutes / 60
        minutes = durationInMinutes % 60
        setDigitalDuration()
    }

    fun getHoursAndMinutes(): Pair<Int, Int>{
        return hours to minutes
    }

    /**
     * The checks run in order and the first match rejects. What passes has no leading colon, at
     * most one colon, at most two characters after it and at most seven characters in all, so
     * "12:345" fails.
     */
    private fun isTextValid(text: String): Boolean {
        return when {
            text.contains(' ') -> false
            text.startsWith(':') -> false
            text.count { it == ':' } > 1 -> false
            text.contains(REGEX_LATIN) -> false
            text.contains(REGEX_SLASH) -> false
            text.contains(REGEX_FORBIDDEN_SYMBOLS) -> false
            text.contains(':') && text.substringAfter(':').length > 2 -> false
            text.length > 7 -> false
            else -> true
        }
    }

    override fun setPromptText(text: String?) {
        text?.let {
            durationTextField.promptText = it
            // Only the stored width changes here; the field picks it up as its min width on the
            // next text change.
            minDurationFieldWidth = if (Platform.isWindows()) MIN_WIDTH else max(computeTextWidth(FontUtils.getFont(14.0), it, 0.0) + 19.0, MIN_WIDTH)
        }
    }

    /**
     * The first DIGITS match becomes hours and each later match overwrites minutes, so the last
     * one wins; no match gives 0 to 0.
     */
    fun getHoursAndMinutes(text: CharSequence?): Pair<Int, Int> {
        if (text == null) return 0 to 0

        var hours: Int = -1
        var minutes: Int = -1
        for (m in RegexHolder.DIGITS.findAll(text.toString())){
            if (hours < 0){
                hours = m.value.toInt()
            }else{
                minutes = m.value.toInt()
            }
        }

        if (hours < 0) hours = 0
        if (minutes < 0) minutes = 0

        return hours to minutes
    }

    fun setErrorText(text: String) {
        errorLabel.text = text
    }

    private fun showTooltip(event: MouseEvent) {
        // Nothing is fired while the value is empty.
        if (control.valueField.isNotEmpty()) {
            val rootPane = rootPane

            // The hit area's width is the label text width plus 4, capped at the pane's width;
            // with no label the full pane width is used.
            val textWidth = label?.let {
                min(computeTextWidth(FontUtils.getFont(14.0), it.text, 0.0) + 4.0, rootPane.boundsInLocal.maxX)
            } ?: rootPane.boundsInLocal.maxX

            val isEventInRootPane = RectBounds(rootPane.boundsInLocal.minX,
                    rootPane.boundsInLocal.minY, textWidth,
                    rootPane.boundsInLocal.maxY
                ).contains(event.x, event.y)

            (skinnable as? DurationTextField)?.let {
                // Outside the hit area fires HIDE and inside fires SHOW; both events carry the
                // field type and an empty string.
                if (!isEventInRootPane) {
                    rootPane.fireEvent(
                        TicketsTooltipEvent(
                            TicketsTooltipEvent.State.HIDE,
                            it.fieldType,
                            "",
                            event
                        )
                    )
                } else {
                    rootPane.fireEvent(
                        TicketsTooltipEvent(
                            TicketsTooltipEvent.State.SHOW,
                            it.fieldType,
                            "",
                            event
                        )
                    )
                }
            }
        }
    }

    override fun enableTextFieldContent(isEnabled: Boolean) {
        // Only the inner text field is disabled, not the whole control.
        durationTextField.isDisable = !isEnabled
    }
}
