/*
 * Fixed-size stack pane showing a single-line, left-aligned label with a down-arrow icon at its
 * right edge. The label is added before the icon, so the icon is drawn above it. The label's
 * 25-pixel right margin keeps its clipped text clear of the icon. Callers can change the text,
 * colors, arrow presence and arrow image after construction. The arrow image comes from one named
 * icon in regular and disabled variants.
 */
package com.fenteno.desktop.base.ui.controls.field

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.image.ImageView
import javafx.scene.layout.StackPane
import javafx.scene.paint.Color

class LabelViewHolderWithArrowDown(
    width: Double = 375.0,
    height: Double = 32.0,
    labelHeight: Double = 28.0,
    textColor: Color = Colors.GREY_60,
    backgroundRegularColor: Color = Colors.WHITE,
    backgroundDisableColor: Color = Colors.GREY_50
) : StackPane() {

    private val viewHolderArrowDownIcon: ImageView
    private val viewHolderLabel: LightLabel

    init {
        this.id = "emptyViewHolder"

        this.styleClass.add("label-with-arrow-down")

        // Equal min, pref and max sizes pin the pane to exactly width by height, which is 375 by
        // 32 by default.
        this.minHeight = height
        this.prefHeight = height
        this.maxHeight = height

        this.minWidth = width
        this.prefWidth = width
        this.maxWidth = width

        viewHolderArrowDownIcon = ImageView()
        StackPane.setAlignment(viewHolderArrowDownIcon, Pos.CENTER_RIGHT)
        StackPane.setMargin(viewHolderArrowDownIcon, Insets(0.0, 8.0, 0.0, 0.0))

        setRegularArrowIcon()

        viewHolderLabel = LightLabel(
            font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            textColor = textColor
        ).apply {
            this.prefHeight = labelHeight

            regularColor = backgroundRegularColor
            disableColor = backgroundDisableColor

            activateState(
                State.TEXT_HALIGN_LEFT,
                State.TEXT_VALIGN_CENTER,
                State.CLIPPING_TEXT
            )

            StackPane.setAlignment(this, Pos.CENTER)
            StackPane.setMargin(this, Insets(1.5, 25.0, 1.5, 7.0))
        }

        this.children.addAll(
            viewHolderLabel,
            viewHolderArrowDownIcon
        )
    }

    var text: String
        get() = viewHolderLabel.text
        set(newText) {
            viewHolderLabel.text = newText
        }

    fun setViewHolderParameters(
        newText: String? = null,
        newTextColor: Color? = null,
        newRegularColor: Color? = null,
        newHoverColor: Color? = null
    ) {
        // Each null argument leaves the matching label attribute unchanged.
        newText?.let { viewHolderLabel.text = it }
        newTextColor?.let { viewHolderLabel.textColor = it }
        newRegularColor?.let { viewHolderLabel.regularColor = it }
        newHoverColor?.let { viewHolderLabel.hoverColor = it }
    }

    fun clearLabelStates() {
        viewHolderLabel.clearStates()
    }

    fun needArrow(isNeed: Boolean) {
        if (isNeed) {
            // Adding only when absent keeps the same node from entering children twice, which
            // JavaFX rejects. When re-added, the icon goes last and stays on top.
            this.children.takeIf { ch -> !ch.contains(viewHolderArrowDownIcon) }
                ?.add(viewHolderArrowDownIcon)
        } else {
            this.children.removeIf { it == viewHolderArrowDownIcon }
        }
    }

    fun setDisabledArrowIcon() {
        // If the icon or its variant is missing, the image becomes null and no arrow is drawn.
        viewHolderArrowDownIcon.image = Icons.get("ticket-field-arrow-down")?.disabled
    }

    fun setRegularArrowIcon() {
        viewHolderArrowDownIcon.image = Icons.get("ticket-field-arrow-down")?.regular
    }
}
