/*
 * Builds a row of clickable tabs, one StackPane with a centered Label for each (title, number)
 * pair in labelNames, all held at the given fixed height. Adding or removing a tab edits the list
 * and then rebuilds every child through fillTabs, so each child's position matches its pair's
 * position in the list. selectTab, updateLabelNameByNumber and the click handler rely on that
 * match to find a tab by its number. A left click marks the tab selected and reports its number as
 * a ContactTabTypes.
 */
package com.fenteno.desktop.chat.ui.components.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.utils.getAllNodesInParent
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller.ForwardMessageDialogController.ContactTabTypes
import javafx.css.PseudoClass
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane

internal class HorizontalChooseUnderlineBox(
    private val labelNames: MutableList<Pair<String, Int>>,
    private val fieldHeight: Double,
    val onTabClick: ((ContactTabTypes) -> Unit)? = null
) : HBox() {
    init {
        spacing = 12.0
        minHeight = fieldHeight
        prefHeight = fieldHeight
        maxHeight = fieldHeight

        fillTabs()
    }

    /**
     * Drops all existing tab nodes and creates new ones, so any selected styling is lost and
     * selectTab must be called again after a rebuild.
     */
    private fun fillTabs() {
        children.clear()

        labelNames.forEach { name ->
            children.add(
                StackPane().apply {
                    // Caps the tab at the title's width in 14 pt semibold plus 26 px, so a 60 px
                    // title gives a 86 px maximum while Hgrow lets narrower space shrink it.
                    maxWidth = (computeTextWidth(FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0), name.first, 0.0) + 26.0)
                    // Two pixels shorter than the row.
                    minHeight = fieldHeight - 2.0
                    prefHeight = fieldHeight - 2.0
                    maxHeight = fieldHeight - 2.0
                    styleClass.addAll("choose-label-tab")

                    HBox.setHgrow(this, Priority.SOMETIMES)

                    onMouseClicked = EventHandler {
                        if (it.button == MouseButton.PRIMARY) {
                            // Selection happens even when the number has no matching
                            // ContactTabTypes; in that case the callback is skipped.
                            selectTab(name.second)
                            onTabClick?.let { it1 ->
                                ContactTabTypes.getTypeByNumber(name.second)?.let { it1(it) }
                            }
                        }
                    }

                    children.add(
                        Label(name.first).apply {
                            styleClass.addAll("size-14")
                            StackPane.setAlignment(this, Pos.CENTER)
                        }
                    )
                }
            )
        }
    }

    fun removeTab(index: Int) {
        // Indexes at or past the end of the list are ignored and nothing is rebuilt.
        if (index < labelNames.size) {
            labelNames.removeAt(index)
            fillTabs()
        }
    }

    fun addTab(tabName: Pair<String, Int>, index: Int) {
        // The index may equal the list size to append; a larger one makes MutableList.add throw.
        labelNames.add(index, tabName)
        fillTabs()
    }

    fun updateLabelName(labelNames: List<String>) {
        // Changes nothing unless the new list has exactly one title per tab; the i-th Label found
        // under this box gets labelNames[i].
        if (children.size != labelNames.size) return

        getAllNodesInParent(this).filterIsInstance<Label>().forEachIndexed { index, it ->
            it.text = labelNames[index]
        }
    }

    fun updateLabelNameByNumber(labelNumber: Int, text: String) {
        // Finds the tab's position by its number; -1 means no such tab, and then nothing changes.
        val index = labelNames.indexOfFirst { it.second == labelNumber }

        if (index != -1) {
            getAllNodesInParent(this).filterIsInstance<Label>().forEachIndexed { labelIndex, it ->
                if (labelIndex == index) {
                    it.text = text
                    (it.parent as? StackPane)?.maxWidth =
                        (computeTextWidth(FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0), text, 0.0) + 26.0)
                }
            }
        }
    }

    fun selectTab(number: Int) {
        unselectAllTabs()
        val index = labelNames.indexOfFirst { it.second == number }

        // Uses the list position as a child index, which is valid only because fillTabs keeps the
        // two in the same order.
        if (index != -1) children[index].apply {
            pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true)
            ((this as? StackPane)?.children?.first() as? Label)?.styleClass?.add("medium")
        }
    }

    private fun unselectAllTabs() {
        // Removes "medium" before selectTab adds it again, so a label never gathers more than one
        // copy.
        children.forEach {
            it.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false)
            ((it as? StackPane)?.children?.first() as? Label)?.styleClass?.remove("medium")
        }
    }
}
