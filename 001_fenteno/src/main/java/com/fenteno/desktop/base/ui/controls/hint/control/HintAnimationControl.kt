/*
 * A stack pane with one styled label that fades itself in and out through a HintAnimation it owns.
 * The constructor picks the label's style class from the size. The base class never adds the label
 * to its children, so each subclass does that, sets its width from labelWidth, then calls start.
 * When the timeline ends, setOnFinished runs the optional finishAnimation callback.
 */
package com.fenteno.desktop.base.ui.controls.hint.control

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.hint.service.HintAnimation
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.style.R

import javafx.scene.control.Label
import javafx.scene.layout.StackPane
import javafx.scene.text.Font

open class HintAnimationControl(
    private val fontSize: FontSizeHint
) : StackPane() {
    protected val hintLabel: Label

    init {
        hintLabel = Label().apply {
            styleClass.addAll("hint-copy")
            when (fontSize) {
                FontSizeHint.FONT_14 -> styleClass.addAll("hint-copy-font-size-14")
                FontSizeHint.FONT_16 -> styleClass.addAll("hint-copy-font-size-16")
            }
        }

        stylesheets.add(R.get("/styles/hint.css"))
    }

    fun setText(text: String) {
        hintLabel.text = text
    }

    /**
     * Holds this pane, and its timeline calls setOnFinished when the fade-out ends.
     */
    private val hintAnimation = HintAnimation(this)

    val isRunning: Boolean
        get() {
            return hintAnimation.isRunning
        }

    fun reset() {
        hintAnimation.reset()
    }

    open fun start() {
        hintAnimation.start()
    }

    /**
     * When this is null, the end of the fade does nothing.
     */
    var finishAnimation: (() -> Unit)? = null
    fun setOnFinished() {
        finishAnimation?.invoke()
    }

    /**
     * Text width on a single line (wrapping width 0) in the medium font at the label's size. Subclasses size the pane
     * from it.
     */
    val labelWidth: Double
        get() = computeTextWidth(
            font = when (fontSize) {
                FontSizeHint.FONT_14 -> FontUtils.FONT_14_MEDIUM
                // Uses the 14-point medium font's family at 16 points, so the width is measured at
                // the larger size.
                FontSizeHint.FONT_16 -> Font(FontUtils.FONT_14_MEDIUM.name, 16.0)
            },
            text = hintLabel.text,
            wrappingWidth = 0.0
        )
}
