/*
 * A fixed-size stack pane that shows a single-line, left-aligned label with a down-arrow icon
 * pinned to its right edge. The init block locks min, pref and max width and height to the given
 * sizes. The label's 25 px right margin leaves room for the icon. Callers change text and colours
 * through setText or setViewHolderParameters, show or hide the arrow with needArrow, and switch
 * its image between the regular and disabled variants.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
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
    backgroundDisableColor: Color = Colors.GREY_50,
): StackPane() {
    private val viewHolderArrowDownIcon = ImageView().apply {
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        // The 8 px right inset keeps the icon inside the gap left by the label's right margin.
        StackPane.setMargin(this, Insets(0.0, 8.0, 0.0, 0.0))
    }

    private val viewHolderLabel: LightLabel = LightLabel(
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
        textColor = textColor
    ).apply {
        prefHeight = labelHeight
        setRegularColor(backgroundRegularColor)
        setDisableColor(backgroundDisableColor)

        this.activateState(
            State.TEXT_HALIGN_LEFT,
            State.TEXT_VALIGN_CENTER,
            State.CLIPPING_TEXT
        )
        StackPane.setAlignment(this, Pos.CENTER)
        // The wide right margin keeps the label's text from running under the arrow icon.
        StackPane.setMargin(this, Insets(1.5, 25.0, 1.5, 7.0))
    }

    init {
        id = "emptyViewHolder"
        styleClass.add("label-with-arrow-down")

        // Setting min, pref and max to the same value stops parent layouts from stretching or
        // shrinking the holder.
        minHeight = height
        prefHeight = height
        maxHeight = height

        minWidth = width
        prefWidth = width
        maxWidth = width

        setRegularArrowIcon()

        children.addAll(
            viewHolderLabel,
            viewHolderArrowDownIcon
        )
    }

    fun setText(newText: String){
        viewHolderLabel.text = newText
    }

    fun getText(): String {
        return viewHolderLabel.text
    }

    /**
     * Null arguments are skipped, so a caller changes only the properties it passes.
     */
    fun setViewHolderParameters(
        newText: String? = null,
        newTextColor: Color? = null,
        newRegularColor: Color? = null,
        newHoverColor: Color? = null
    ){
        newText?.let{
            viewHolderLabel.text = it
        }
        newTextColor?.let {
            viewHolderLabel.setTextColor(it)
        }

        newRegularColor?.let {
            viewHolderLabel.setRegularColor(it)
        }

        newHoverColor?.let {
            viewHolderLabel.setHoverColor(it)
        }
    }

    fun clearLabelStates(){
        viewHolderLabel.clearStates()
    }

    fun needArrow(isNeed: Boolean){
        if (isNeed){
            // The membership check matters because JavaFX rejects a node that is added twice to
            // the same parent; removal is a no-op when the icon is absent.
            if (!children.contains(viewHolderArrowDownIcon)){
                children.add(viewHolderArrowDownIcon)
            }
        } else{
            children.removeIf { it == viewHolderArrowDownIcon }
        }
    }

    fun setDisabledArrowIcon(){
        // If the icon entry or its disabled variant is missing, the image becomes null and no
        // arrow is drawn.
        viewHolderArrowDownIcon.image = Icons["ticket-field-arrow-down"]?.disabled
    }

    fun setRegularArrowIcon(){
        viewHolderArrowDownIcon.image = Icons["ticket-field-arrow-down"]?.regular
    }
}
