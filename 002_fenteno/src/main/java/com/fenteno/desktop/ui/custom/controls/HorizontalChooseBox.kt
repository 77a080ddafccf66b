/*
 * Draws a row of equal-width tabs, one StackPane per given name, each holding a centered
 * LightLabel. A primary click marks that tab as the only one selected: it gets the selected
 * pseudo-class and white text, while the rest get blue text. The click then maps the tab index to
 * a ContactTabTypes value for the optional callback. A clip rectangle bound to the box size rounds
 * the corners until onDestroy unbinds it. The text updaters walk all descendants, filter for
 * LightLabel and match each one by its position, so they rely on one label per tab in child order.
 */
package com.fenteno.desktop.ui.custom.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ContactTabTypes
import com.fenteno.desktop.utils.getAllNodesInParent
import javafx.css.PseudoClass
import javafx.geometry.Pos
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.shape.Rectangle

class HorizontalChooseBox(
    private val labelNames: List<String>,
    private val fieldHeight: Double,
    private val onTabClick: ((ContactTabTypes) -> Unit)? = null
) : HBox() {
    /**
     * Clip shape with 16 px arcs; bindListeners ties its size to the box so the rounded corners
     * follow resizes.
     */
    private val clipRoundedCorners = Rectangle().apply {
        arcWidth = 16.0
        arcHeight = 16.0
    }

    init {
        styleClass.add("horizontal-choose-box")
        minHeight = fieldHeight
        prefHeight = fieldHeight
        maxHeight = fieldHeight

        clip = clipRoundedCorners

        bindListeners();
        fillTabs();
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
     * Releases the clip's size bindings; the clip stays set but no longer tracks the box size.
     */
    fun onDestroy() {
        unbindListeners()
    }

    private fun fillTabs() = labelNames.forEachIndexed { index, labelName ->
        children.add(StackPane().apply {
            maxWidth = Double.MAX_VALUE
            // Each tab is two pixels shorter than the box, for example fieldHeight 36 gives tabs
            // 34 pixels tall.
            minHeight = fieldHeight - 2
            prefHeight = fieldHeight - 2
            maxHeight = fieldHeight - 2
            styleClass.add("horizontal-choose-box-label")
            // With a single name, only the first-tab class applies; with two names, index 0 and
            // index 1 get the first and last classes; every middle tab gets the right-border
            // class.
            if (index == 0) styleClass.add("horizontal-choose-box-first-tab")
            else if (index == labelNames.size - 1) styleClass.add("horizontal-choose-box-last-tab")
            else styleClass.add("horizontal-choose-box-label-right-border")
            setHgrow(this, Priority.SOMETIMES)
            setOnMouseClicked {
                if (it.button == MouseButton.PRIMARY) {
                    selectTab(index)
                    // The tab is selected even when getTypeByNumber yields null; a null type only
                    // skips the callback.
                    val type = ContactTabTypes.getTypeByNumber(index)
                    onTabClick?.let { onTabClick ->
                        type?.let { onTabClick.invoke(it) }
                    }
                }
            }
            children.add(LightLabel(
                labelName,
                FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                Colors.BLUE
            ).apply {
                prefHeight = 24.0
                // Width is the SEMIBOLD 14 text width plus 30 pixels, and setResizeable(false)
                // keeps it fixed.
                width = computeTextWidth(FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0), this.text, 0.0) + 30.0
                setResizeable(false)
                activateState(State.TEXT_HALIGN_CENTER)
                StackPane.setAlignment(this@apply, Pos.CENTER)
            })
        })
    }

    fun updateLabelName(labelNames: List<String>) {
        // A list whose length differs from the tab count leaves every label untouched.
        if (children.size != labelNames.size) return
        getAllNodesInParent(this)
            .filterIsInstance<LightLabel>()
            .forEachIndexed { index, label ->
                label.setText(labelNames[index])
            }
    }

    fun updateLabelNameByNumber(labelNumber: Int, text: String) {
        // Bounds are checked against the names given at construction, which also fix the tab
        // count.
        if (labelNumber < 0 || labelNumber >= labelNames.size) return
        getAllNodesInParent(this)
            .filterIsInstance<LightLabel>()
            .forEachIndexed { index, label ->
                if (index == labelNumber)
                    label.setText(text)
            }
    }

    private fun selectTab(number: Int) {
        // Indices come only from fillTabs, so only the upper bound is checked here.
        if (number >= labelNames.size) return
        // Clearing every tab first keeps at most one tab in the selected pseudo-class.
        unselectAllTabs()
        getAllNodesInParent(this)
            .filterIsInstance<LightLabel>()
            .forEachIndexed { index, label ->
                label.setTextColor(if (index == number) Colors.WHITE else Colors.BLUE)
            }
        children[number].pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true)
    }

    private fun unselectAllTabs() {
        children.forEach { it.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false) }
    }
}
