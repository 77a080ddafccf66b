/*
 * Base row cell for the file list: a fixed-height StackPane that holds an HBox row, a name label
 * and a name text field that starts hidden and disabled. Callers set text and icon, then call
 * initCell to copy the text into both controls and rebuild the children. Subclasses override
 * initCell to lay out more, and onDestroy clears the context-menu handlers on both controls.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.viewholder

import com.fenteno.desktop.base.ui.controls.textfields.TextField

import javafx.css.PseudoClass
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane

open class BaseTableViewHolder() : StackPane() {
    val cellHeight = 28.0

    open val leftRigthPadding = 12.0
    open val topBottomPadding = 3.0

    private val pseudoClassRename = PseudoClass.getPseudoClass("rename")

    var text: String = ""
    var icon: Image? = null

    protected val container = HBox().also {
        val px = leftRigthPadding
        val py = topBottomPadding
        setMargin(it, Insets(py, px, py, px))
    }

    /**
     * Created hidden and disabled, so the label is what shows until a subclass switches to
     * editing; its left margin is 3 past the padding, against 4 for the label.
     */
    val fileNameTextField = TextField(255).also {
        it.id = "nameFileTextField"
        it.prefHeight = 20.0
        it.styleClass.addAll("text-view-cell")
        it.cursor = Cursor.DEFAULT
        it.isDisable = true
        it.isFocusTraversable = true
        it.isVisible = false
        val px = leftRigthPadding
        val py = topBottomPadding
        StackPane.setMargin(
            it,
            Insets(py, px, py, px + 3)
        )
        HBox.setHgrow(it, Priority.ALWAYS)
    }
    val fileNameLabel = Label().also {
        it.textOverrun = OverrunStyle.ELLIPSIS
        it.id = "nameFileLabel"
        it.prefHeight = 20.0
        it.styleClass.addAll("text-view-cell")
        it.cursor = Cursor.DEFAULT
        it.isVisible = true
        val px = leftRigthPadding
        val py = topBottomPadding
        StackPane.setMargin(
            it,
            Insets(py, px, py, px + 4)
        )
        StackPane.setAlignment(it, Pos.CENTER_LEFT)
    }

    /**
     * Both child lists are cleared before adding, so repeated calls don't stack duplicate nodes;
     * only the label goes into the row here.
     */
    open fun initCell() {
        container.children.clear()
        children.clear()
        fileNameLabel.text = text
        fileNameTextField.text = text
        container.children.addAll(fileNameLabel)
        children.addAll(container)
    }

    /**
     * Takes the given width but ignores the requested height, so every cell is 28 high.
     */
    override fun resize(width: Double, height: Double) {
        setWidth(width)
        setHeight(cellHeight)
    }

    open fun onDestroy() {
        fileNameLabel.setOnContextMenuRequested(null)
        fileNameTextField.setOnContextMenuRequested(null)
    }
}
