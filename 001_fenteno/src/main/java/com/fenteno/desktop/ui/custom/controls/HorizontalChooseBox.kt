/*
 * Builds a fixed-height horizontal row of tabs, with one StackPane per entry in labelNames and a
 * centered LightLabel inside each. The row is clipped to a rounded rectangle whose size is bound
 * to the box's own size, so the corners stay rounded as the box resizes. onDestroy releases those
 * bindings. Label text can be replaced all at once or by index. The selection helpers recolor the
 * labels and toggle a "selected" pseudo-class on the tab containers.
 */
package com.fenteno.desktop.ui.custom.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.utils.getAllNodesInParent
import com.fenteno.desktop.style.Colors

import javafx.css.PseudoClass
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.shape.Rectangle

class HorizontalChooseBox(
    private val labelNames: List<String>,
    private val fieldHeight: Double
): HBox() {

    /**
     * The clip shape gets its width and height from bindings set up in bindListeners.
     */
    private val clipRoundedCorners = Rectangle()

    init {
        // Arc width and height are diameters, so 16 gives corners with an 8-pixel radius.
        clipRoundedCorners.arcWidth = 16.0
        clipRoundedCorners.arcHeight = 16.0

        styleClass.add("horizontal-choose-box")
        minHeight = fieldHeight
        prefHeight = fieldHeight
        maxHeight = fieldHeight
        clip = clipRoundedCorners

        bindListeners()
        fillTabs()
    }

    private fun bindListeners() {
        clipRoundedCorners.widthProperty().bind(widthProperty())
        clipRoundedCorners.heightProperty().bind(heightProperty())
    }

    private fun unbindListeners() {
        clipRoundedCorners.widthProperty().unbind()
        clipRoundedCorners.heightProperty().unbind()
    }

    /**
     * Unbinds the clip so its size properties no longer follow this box's width and height.
     */
    fun onDestroy() {
        unbindListeners()
    }

    private fun fillTabs() {
        labelNames.forEachIndexed { index, name ->
            children.add(StackPane().apply {
                maxWidth = Double.MAX_VALUE
                // Each tab is 2 pixels shorter than the box; for example, a fieldHeight of 36
                // gives 34-pixel tabs.
                minHeight = fieldHeight - 2.0
                prefHeight = fieldHeight - 2.0
                maxHeight = fieldHeight - 2.0
                styleClass.addAll("horizontal-choose-box-label")
                // The style class depends on position. With one name, only the first-tab class
                // applies. With two names, the tabs get the first and last classes and none gets
                // the right-border class.
                if (index == 0) {
                    styleClass.add("horizontal-choose-box-first-tab")
                } else if (index == labelNames.size - 1) {
                    styleClass.add("horizontal-choose-box-last-tab")
                } else {
                    styleClass.add("horizontal-choose-box-label-right-border")
                }
                // Because maxWidth is unbounded, SOMETIMES lets the tabs share the row's extra
                // width.
                HBox.setHgrow(this, Priority.SOMETIMES)
                this.setOnMouseClicked {
                }
                children.add(LightLabel(
                    name,
                    FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                    Colors.BLUE
                ).apply {
                    prefHeight = 24.0
                    // The width comes from the text measured in the semibold 14 font, plus 30;
                    // text measuring 50 gives 80.
                    width = computeTextWidth(
                        FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0),
                        this.text, 0.0) + 30.0
                    resizeable = false
                    activateState(State.TEXT_HALIGN_CENTER)
                    StackPane.setAlignment(this, Pos.CENTER)
                })
            })
        }
    }

    fun updateLabelName(labelNames: List<String>) {
        // The call is ignored unless there is one name per tab container. Names are assigned by
        // position, in the order getAllNodesInParent returns the labels.
        if (children.size != labelNames.size) return

        getAllNodesInParent(this).filterIsInstance<LightLabel>().forEachIndexed { index, label ->
            label.text = labelNames[index]
        }
    }

    fun updateLabelNameByNumber(labelNumber: Int, text: String) {
        // The range check uses the size of the constructor's list, which the text updates never
        // change.
        if (labelNumber < 0 || labelNumber >= labelNames.size) return

        getAllNodesInParent(this).filterIsInstance<LightLabel>().forEachIndexed { index, label ->
            if (index == labelNumber) {
                label.text = text
            }
        }
    }

    private fun selectTab(number: Int) {
        // A number at or past the tab count is ignored.
        if (number >= labelNames.size) return

        // Clearing every tab first leaves the "selected" pseudo-class on only the chosen
        // container.
        unselectAllTabs()
        getAllNodesInParent(this).filterIsInstance<LightLabel>().forEachIndexed { index, label ->
            label.textColor = if (index == number) Colors.WHITE else Colors.BLUE
        }
        // The pseudo-class goes on the StackPane at the same index, so CSS styles the whole tab.
        children[number].pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true)
    }

    private fun unselectAllTabs() {
        children.forEach {
            it.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false)
        }
    }
}
