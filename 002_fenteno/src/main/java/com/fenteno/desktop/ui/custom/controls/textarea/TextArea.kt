/*
 * A JavaFX text area that wraps text, filters every added or replaced edit through a
 * TextFormatter, and grows its minimum height with its content. Each insertion has control
 * characters turned into spaces, and newlines too when the flag is set, and is cut to maxLength.
 * Once the area is in a scene, the skin's Text node drives the padding style class and minHeight.
 * Losing focus clears the selection.
 */
package com.fenteno.desktop.ui.custom.controls.textarea

import com.fenteno.desktop.base.ui.controls.contextmenu.StandartLocalizedMenuBuilder
import com.fenteno.desktop.commonutils.clampMax
import javafx.application.Platform
import javafx.beans.binding.Bindings
import javafx.beans.value.ChangeListener
import javafx.geometry.Bounds
import javafx.scene.control.TextFormatter
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.text.Text
import javafx.stage.Screen

class TextArea : javafx.scene.control.TextArea {

    // Control characters (except tab, line feed and vertical tab) that get replaced by spaces
    private val replaceChars: List<Char>
        get() = ('\u0000'..'\b').plus('\u000c'..'\u001f').toList()

    /**
     * Upper bound on the character count kept by substringText; edits that would push the control
     * past it are truncated.
     */
    val maxLength: Int
    private val minimumHeight: Double
    private var replaceNewLineChar = false
    private var boundsText: Text? = null
    /**
     * Runs requestLayout later on the FX thread whenever the tracked Text node's bounds change, so
     * layout follows the new text size.
     */
    private val boundsListener = ChangeListener<Bounds> { _, _, _ ->
        Platform.runLater {
            requestLayout()
        }
    }

    constructor(maxLength: Int, minimumHeight: Double, replaceNewLineChar: Boolean = false) : super() {
        this.maxLength = maxLength
        this.minimumHeight = minimumHeight
        this.replaceNewLineChar = replaceNewLineChar
        setWrapText(true)
        textFormatter = getBaseTextFormatter()
        bindListeners()
        createContextMenu()
    }

    private fun bindListeners() {
        focusedProperty().addListener { _, _, newValue ->
            if (!newValue) {
                selectRange(0, 0)
                deselect()
            }
        }
        sceneProperty().addListener { _, _, newScene ->
            if (newScene != null) {
                // applyCss makes the skin build its nodes, so the lookup below can find the Text
                // children.
                applyCss()
                val textViews = lookupAll(".text").toList()
                if (textViews.isNotEmpty()) {
                    val text = if (textViews.size == 1)
                        textViews.first() as Text
                    else textViews[1] as Text
                    // The largest output scale across all screens picks the padding class and adds
                    // 3 px per scale unit to the height.
                    val maxScale = Screen.getScreens()
                        .maxOf { it.outputScaleX }
                    if (maxScale == 1.0) {
                        styleClass.removeIf { it == "text-area-scale-padding" }
                        styleClass.add("text-area-normal-padding")
                    } else {
                        styleClass.removeIf { it == "text-area-normal-padding" }
                        styleClass.add("text-area-scale-padding")
                    }
                    // Example: text height 40 at scale 1.5 gives 40 + 13 + 4.5 = 57.5, passed with
                    // minimumHeight to clampMax and re-evaluated whenever the Text bounds change.
                    minHeightProperty().bind(
                        Bindings.createDoubleBinding(
                            {
                                clampMax(
                                    minimumHeight,
                                    text.boundsInLocal.height + 13 + maxScale.times(3)
                                )
                            },
                            text.boundsInLocalProperty()
                        )
                    )
                    // Detaches from the previously tracked node, so moving between scenes leaves
                    // only one bounds listener attached.
                    boundsText?.boundsInLocalProperty()?.removeListener(boundsListener)
                    boundsText = text
                    text.boundsInLocalProperty().addListener(boundsListener)
                }
            }
        }
        addEventFilter(KeyEvent.ANY) {
            // KEY_TYPED events carry an UNDEFINED code, so only the ENTER press and release are
            // consumed, which blocks typed newlines when the flag is set.
            if (it.code == KeyCode.ENTER) {
                if (replaceNewLineChar) {
                    it.consume()
                }
            }
        }
    }

    /**
     * The menu type is fixed by the disabled state at call time; the constructor calls this once.
     */
    fun createContextMenu() {
        StandartLocalizedMenuBuilder(this)
            .createMenu(
                if (isDisabled) {
                    StandartLocalizedMenuBuilder.ContextMenuType.LABEL_CONTEXT_MENU
                } else {
                    StandartLocalizedMenuBuilder.ContextMenuType.TEXT_FIELD_CONTEXT_MENU
                }
            )
    }

    fun setFocus(focus: Boolean) {
        isFocused = focus
        requestFocus()
    }

    private fun replaceEscapeChars(c: TextFormatter.Change) {
        replaceChars.forEach {
            c.text = c.text.replace(it, ' ')
        }
        if (replaceNewLineChar) {
            c.text = c.text.replace('\n', ' ')
        }
    }

    private fun substringText(c: TextFormatter.Change) {
        if (c.controlNewText.length > maxLength) {
            // Keeps only the inserted characters that fit: maxLength minus the current length plus
            // the replaced span. Example: maxLength 10, length 8, pasting 5 over nothing keeps 2,
            // and the caret lands after them.
            val subStr = c.text.substring(0, maxLength - text.length + (c.rangeEnd - c.rangeStart))
            c.text = subStr
            val caretPos = c.rangeStart + subStr.length
            c.caretPosition = caretPos
            c.anchor = caretPos
        }
    }

    private fun formatterReplace(c: TextFormatter.Change): Boolean {
        val (startSelection, endSelection) = getStartEndSelection()
        val selectedText = selectedText
        val isSame = isSameReplacedText(c, selectedText, startSelection, endSelection)
        if (isSame) {
            positionCaret(caretPosition)
        }
        return isSame
    }

    /**
     * Orders anchor and caret so start <= end, matching the change's rangeStart and rangeEnd.
     */
    private fun getStartEndSelection(): Pair<Int, Int> {
        return if (anchor <= caretPosition) {
            Pair(anchor, caretPosition)
        } else {
            Pair(caretPosition, anchor)
        }
    }

    private fun isSameReplacedText(
        c: TextFormatter.Change,
        selectedText: String,
        startSelection: Int,
        endSelection: Int
    ): Boolean {
        // Only a change that replaces exactly the current selection with same-length text
        // qualifies. Identical text returns true, so the change is dropped; different text moves
        // the caret to 0, then to the new text length, and the change goes through.
        if (c.text.length == selectedText.length &&
            c.rangeStart == startSelection &&
            c.rangeEnd == endSelection
        ) {
            return if (c.text == selectedText) {
                positionCaret(caretPosition)
                true
            } else {
                positionCaret(0)
                positionCaret(c.text.length)
                false
            }
        }
        return false
    }

    private fun getBaseTextFormatter(): TextFormatter<String> {
        return TextFormatter {
            // Replacements and additions both get character cleanup and truncation; returning null
            // rejects the change.
            if (it.isReplaced) {
                replaceEscapeChars(it)
                substringText(it)
                if (formatterReplace(it)) {
                    return@TextFormatter null
                }
            } else if (it.isAdded) {
                replaceEscapeChars(it)
                substringText(it)
            } else if (it.isDeleted) {

            }
            it
        }
    }
}
