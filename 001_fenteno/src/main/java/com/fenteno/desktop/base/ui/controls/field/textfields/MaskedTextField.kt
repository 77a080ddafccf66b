package com.fenteno.desktop.base.ui.controls.field.textfields

import com.fenteno.desktop.base.ui.controls.contextmenu.StandartLocalizedMenuBuilder
import javafx.beans.property.ReadOnlyStringProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.TextField
import javafx.scene.control.TextFormatter

/**
 * Text field that takes input through a mask: each '#' of [mask] is one digit, every other
 * character is shown as written. With the mask "##.##.####" typing "120320" shows "12.03.20", and
 * [plainText] holds the typed digits "120320". Text that does not fit the mask is shown only
 * through [forceShowText]; in [MaskedState.UNMASKED] the field takes any text up to [maxSymbols].
 */
class MaskedTextField(private val maxSymbols: Int, mask: String = "") : TextField() {

    enum class MaskedState {
        MASKED,
        UNMASKED
    }

    var mask: String = mask
        set(value) {
            field = value
            onChangeToMaskedState()
        }

    var state: MaskedState = MaskedState.MASKED

    val isMaskedState: Boolean
        get() = state == MaskedState.MASKED

    /** Whether the owner checks the entered value against the mask. */
    var needCheckState: Boolean = false

    /** Text shown past the mask, "" when none. */
    var forceShowText: String = ""
        private set

    /** What the field shows when nothing is entered. */
    val emptyMaskPlaceholder: String
        get() = format("")

    private val plainTextProperty = SimpleStringProperty("")

    /** The digits entered in masked state, the whole text otherwise. */
    val plainText: String
        get() = plainTextProperty.get()

    fun plainTextProperty(): ReadOnlyStringProperty = plainTextProperty

    /** Set while the field writes its own text, so the filter lets it through unchanged. */
    private var selfUpdate = false

    init {
        textFormatter = TextFormatter<String> { change ->
            when {
                selfUpdate || !change.isContentChange -> change
                !isMaskedState || this.mask.isEmpty() ->
                    if (change.controlNewText.length > maxSymbols) null else change
                else -> {
                    val formatted = format(digitsOf(change.controlNewText))
                    change.setRange(0, change.controlText.length)
                    change.text = formatted
                    change.selectRange(formatted.length, formatted.length)
                    change
                }
            }
        }
        textProperty().addListener { _, _, newValue ->
            if (!selfUpdate) {
                forceShowText = ""
                plainTextProperty.set(if (isMaskedState && mask.isNotEmpty()) digitsOf(newValue ?: "") else newValue ?: "")
            }
        }
    }

    /** Number of digits the mask takes. */
    private val maskDigits: Int
        get() = mask.count { it == '#' }

    private fun digitsOf(value: String): String = value.filter { it.isDigit() }.take(maskDigits)

    /**
     * Lays [digits] into the mask. A literal is written only when a digit follows it, so "123"
     * gives "12.3" and "12" gives "12".
     */
    private fun format(digits: String): String {
        val result = StringBuilder()
        var next = 0
        for (symbol in mask) {
            if (next >= digits.length) break
            if (symbol == '#') {
                result.append(digits[next])
                next++
            } else {
                result.append(symbol)
            }
        }
        return result.toString()
    }

    private fun writeText(value: String, plain: String) {
        selfUpdate = true
        try {
            text = value
            plainTextProperty.set(plain)
        } finally {
            selfUpdate = false
        }
        positionCaret(value.length)
    }

    /**
     * True when [value] fills the mask: the same length, a digit at each '#', each other character
     * as in the mask. An empty mask takes any value.
     */
    fun checkValue(value: String): Boolean {
        if (mask.isEmpty()) return true
        if (value.length != mask.length) return false
        return mask.indices.all { i -> if (mask[i] == '#') value[i].isDigit() else value[i] == mask[i] }
    }

    /** Takes the digits of [text] as the entered value and shows them through the mask. */
    fun setPlainTextWithUpdate(text: String?) {
        val digits = digitsOf(text ?: "")
        writeText(format(digits), digits)
    }

    /** Shows [text] as it is, past the mask; the entered value is then empty. */
    fun forceShowText(text: String) {
        writeText(text, "")
        forceShowText = text
    }

    fun clearForceShowText() {
        forceShowText = ""
    }

    /** Lays the current text into the mask again, as after a return to [MaskedState.MASKED]. */
    fun onChangeToMaskedState() {
        if (!isMaskedState || mask.isEmpty()) return
        setPlainTextWithUpdate(text)
    }

    fun setPromptTextToField(text: String) {
        promptText = text
    }

    fun createMaskedFieldContextMenu() {
        StandartLocalizedMenuBuilder(this).createMenu(
            if (isDisabled) StandartLocalizedMenuBuilder.ContextMenuType.LABEL_CONTEXT_MENU
            else StandartLocalizedMenuBuilder.ContextMenuType.TEXT_FIELD_CONTEXT_MENU
        )
    }
}
