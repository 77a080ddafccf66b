/*
 * Builds a row of clickable tabs from (label, number) pairs, with each tab a StackPane holding one
 * Label. fillTabs rebuilds every child from labelNames, so addTab and removeTab edit the list and
 * then redraw, keeping children index-aligned with labelNames. A selected tab gets the "selected"
 * pseudo-class and a "medium" style on its label, and unselectAllTabs clears these marks from
 * every tab first. The renaming methods change label text in place without rebuilding.
 */
package com.fenteno.desktop.ui.custom.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ContactTabTypes
import com.fenteno.desktop.utils.getAllNodesInParent
import javafx.css.PseudoClass
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane

class HorizontalChooseUnderlineBox(
    private val labelNames: MutableList<Pair<String, Int>>,
    private val fieldHeight: Double,
    val onTabClick: ((tab: ContactTabTypes) -> Unit)? = null
):HBox() {
    init {
        spacing = 12.0
        minHeight = fieldHeight
        prefHeight = fieldHeight
        maxHeight = fieldHeight
        fillTabs()
    }

    private fun fillTabs(){
        children.clear()
        labelNames.forEach { name->
            children += StackPane().apply {
                // Caps tab width at the semibold 14 px text width plus 26, so a 50 px label gives
                // 76; SOMETIMES growth stretches a tab only up to this cap.
                maxWidth = computeTextWidth(FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0), name.first, 0.0) + 26
                minHeight = fieldHeight - 2.0
                prefHeight = fieldHeight - 2.0
                maxHeight = fieldHeight - 2.0
                styleClass.add("choose-label-tab")
                HBox.setHgrow(this, Priority.SOMETIMES)
                setOnMouseClicked { event->
                    if(event.button == MouseButton.PRIMARY){
                        // The selection is applied before the callback runs, and the callback
                        // fires only when the tab number maps to a ContactTabTypes value.
                        selectTab(name.second)
                        val onClick = onTabClick
                        val type = ContactTabTypes.getTypeByNumber(name.second)
                        if (onClick != null && type != null) {
                            onClick(type)
                        }
                    }
                }
                children += Label(name.first).apply {
                    styleClass.add("size-14")
                    StackPane.setAlignment(this, Pos.CENTER)
                }
            }
        }
    }

    fun removeTab(index: Int){
        // An index at or above the size is ignored rather than throwing.
        if(index >= labelNames.size){
            return
        }

        labelNames.removeAt(index)
        fillTabs()
    }

    fun addTab(tabName: Pair<String, Int>, index: Int){
        labelNames.add(index, tabName)
        fillTabs()
    }

    fun updateLabelName(labelNames: List<String>){
        // Labels get their names by position, so nothing changes unless exactly one name is given
        // per tab.
        if(children.size != labelNames.size){
            return
        }

        getAllNodesInParent().filterIsInstance<Label>().forEachIndexed { index, label ->
            label.text = labelNames[index]
        }
    }

    fun updateLabelNameByNumber(labelNumber: Int, text: String){
        // Only the first tab with this number is renamed, and its width cap is recomputed the same
        // way fillTabs sets it.
        val labelIndex = labelNames.indexOfFirst { it.second == labelNumber }
        if(labelIndex != -1){
            getAllNodesInParent().filterIsInstance<Label>().forEachIndexed { index, label ->
                if(index == labelIndex){
                    label.text = text;
                    (label.parent as? StackPane)?.let {
                        it.maxWidth = computeTextWidth(FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0), text, 0.0) + 26
                    }
                }
            }
        }
    }

    fun selectTab(number: Int){
        unselectAllTabs()

        // The position in labelNames is used as the child index, which works because fillTabs adds
        // one child per entry in order; an unknown number leaves every tab unselected.
        labelNames.indexOfFirst { it.second == number }
            .let { choosedIndex ->
                if(choosedIndex != -1){
                    children[choosedIndex].let {
                        it.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true)
                        (it as? StackPane)?.apply {
                            (this@apply.children.first() as? Label)?.apply {
                                styleClass.add("medium")
                            }
                        }
                    }
                }
            }
    }

    private fun unselectAllTabs(){
        children.forEach {
            it.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false)
            (it as? StackPane)?.apply {
                (this@apply.children.first() as? Label)?.apply {
                    styleClass.remove("medium")
                }
            }
        }
    }
}
