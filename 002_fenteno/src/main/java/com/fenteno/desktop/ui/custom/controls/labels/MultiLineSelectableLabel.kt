/*
 * Shows at most `maxCountLine` lines of wrapped text. Setting `wrappedText` lays out the value at
 * `fieldWidth` − 16, takes each run's substring and joins them with newlines, keeping only the
 * first `maxCountLine` runs when there are more; the last kept run is passed through
 * `computeClippedText`. The joined string becomes the layout content and `computedText`, and the
 * raw value goes into `text`. `calculateTempString` returns `wrappedText`, so later layout passes
 * reuse these prepared lines.
 */
package com.fenteno.desktop.ui.custom.controls.labels

import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.text.TextRun

class MultiLineSelectableLabel(
    val fieldWidth: Double,
    val maxCountLine: Int = 1
) : SelectableLabel() {

    override fun calculateTempString(): String {
        return wrappedText
    }

    var wrappedText: String = ""
        set(value) {
            setComputedContentLayout(value)
            // For example, with 4 runs and `maxCountLine` 2, runs 0 and 1 are kept, run 1 is
            // clipped with `true`, and the loop returns when it reaches run 2.
            val isBigText = layout.runs.size > maxCountLine
            var tmpText = ""
            if (isBigText) {
                for (run in layout.runs.withIndex()) {
                    val textRun = run.value as TextRun
                    if (run.index == maxCountLine) {
                        field = tmpText
                        setComputedContentLayout(field)
                        computedText = field
                        // Set last, because its setter may resize the control, and that reads
                        // `wrappedText` back through `calculateTempString`.
                        text = value
                        tmpText = ""
                        return
                    }
                    val computeTextName = computeClippedText(value
                        .substring(textRun.start, textRun.end),
                        run.index + 1 == maxCountLine)
                    tmpText += computeTextName
                    if (run.index + 1 != maxCountLine) {
                        tmpText += "\n"
                    }
                }
            } else {
                for (run in layout.runs.withIndex()) {
                    val textRun = run.value as TextRun
                    val computeTextName = value
                        .substring(textRun.start, textRun.end)
                    tmpText += computeTextName
                    // Adds a newline between runs but not after the last one.
                    if (run.index != layout.runs.size - 1) {
                        tmpText += "\n"
                    }
                }
                field = tmpText
                setComputedContentLayout(field)
                computedText = field
                text = value
            }
        }

    init {
        activateState(state = *arrayOf(State.CLIPPING_TEXT, State.TEXT_HALIGN_LEFT, State.TEXT_VALIGN_CENTER))
        prefWidth = fieldWidth
        layout.apply {
            // Initial wrap width; `setComputedContentLayout` replaces it with `fieldWidth` − 16
            // whenever text is set.
            setWrapWidth(fieldWidth.toFloat() - 100f)
            setLineSpacing(1.5f)
        }
    }

    private fun setComputedContentLayout(computedText: String) {
        // Uses the fixed `fieldWidth` − 16, whatever the padding or the computed `wrapWidth`.
        layout.setWrapWidth(fieldWidth.toFloat() - 16.0f)
        layout.setContent(
            computedText,
            FontHelper.getNativeFont(font)
        )
    }

}
