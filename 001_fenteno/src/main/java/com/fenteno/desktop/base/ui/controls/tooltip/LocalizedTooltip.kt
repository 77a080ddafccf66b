/*
 * Shows a tooltip whose graphic is a row of Text nodes, one per LocalizedTooltipText entry, each
 * translated through the injected ILocale when flagged. The nodes are rebuilt in the showing
 * handler each time the tooltip appears, so the current locale is read at display time. Injection
 * and styling run in init, before either secondary constructor registers that handler. The show
 * override lets the tooltip appear only over a focused window, a Popup or an always-on-top Stage.
 */
package com.fenteno.desktop.base.ui.controls.tooltip

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.services.locale.ILocale
import javafx.geometry.Pos
import javafx.scene.control.Tooltip
import javafx.scene.layout.HBox
import javafx.scene.text.Text
import javafx.stage.Popup
import javafx.stage.Stage
import javafx.util.Duration
import javax.inject.Inject

class LocalizedTooltip() : Tooltip() {
    @Inject
    lateinit var localeService: ILocale

    private val textList = mutableListOf<LocalizedTooltipText>()

    private val tooltipContainer = HBox().apply {
        spacing = 4.0
        alignment = Pos.BASELINE_LEFT
    }

    /**
     * Each entry supplies its own params; a null list means the key is translated with no
     * arguments.
     */
    constructor(list: List<LocalizedTooltipText>) : this() {
        textList.addAll(list)
        setOnShowing {
            updateTooltipText(
                textList.map { createStyledText(it.text, it.style, it.needLocalized, *(it.params ?: emptyList()).toTypedArray()) },
            )
        }
    }

    /**
     * Wraps one entry, but the params array given here is passed to every entry in textList.
     */
    constructor(text: String, params: Array<Any>, needLocalized: Boolean = true) : this() {
        textList.add(
            LocalizedTooltipText(
                text = text,
                needLocalized = needLocalized,
            ),
        )
        setOnShowing {
            updateTooltipText(
                textList.map { createStyledText(it.text, it.style, it.needLocalized, *params) },
            )
        }
    }

    init {
        BaseUIComponent.baseUIComponent.inject(this)
        showDelay = Duration.millis(SHOW_DELAY_TIME)
        style =
            """
            -fx-background-color: -color-grey-90-alpha-85;
                -fx-font-size: 14;
                -fx-padding: 8 12 8 12;
               -fx-text-fill: -color-white;
            """.trimIndent()
        graphic = tooltipContainer
    }

    /**
     * setAll replaces every current child, so repeated showings do not stack duplicate text nodes.
     */
    fun updateTooltipText(textList: List<Text>) {
        tooltipContainer.children.setAll(textList)
    }

    fun clearContainer() {
        tooltipContainer.children.clear()
    }

    fun isTooltipEmpty() = tooltipContainer.children.isEmpty()

    private fun createStyledText(
        text: String,
        style: List<String>? = null,
        needLocalized: Boolean = true,
        vararg params: Any,
    ): Text {
        val text =
            Text(
                if (needLocalized) {
                    localeService.tr(text, *params)
                } else {
                    text
                },
            ).apply {
                // Adds the "text" class only if the Text does not already carry it, so it is never
                // listed twice.
                if (styleClass.find { it == "text" } == null) {
                    styleClass.add("text")
                }
                if (style != null) {
                    styleClass.addAll(style)
                } else {
                    // Without caller style classes, an inline white fill is used instead.
                    this.style = """ -fx-fill: -color-white;"""
                }
            }
        return text
    }

    override fun show() {
        val owner = ownerWindow
        if (owner != null) {
            val isAlwaysOnTop = owner is Stage && owner.isAlwaysOnTop
            // If none of these hold, or there is no owner window, nothing is shown.
            if (owner.isFocused || owner is Popup || isAlwaysOnTop) {
                super.show()
            }
        }
    }

    companion object {
        private const val SHOW_DELAY_TIME = 450.0
    }
}
